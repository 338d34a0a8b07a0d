/*
 * Lists the emulation modes, each tied to an integer that BrowserFeatures.enableBrowserMode writes
 * as a registry DWORD; valueOf maps such an integer back to its constant.
 */
package com.teamdev.jexplorer;

public enum BrowserMode {

    IE11_IGNORE_DOCTYPE(11001),

    IE11(11000),

    IE10_IGNORE_DOCTYPE(10001),

    IE10(10000),

    IE9_IGNORE_DOCTYPE(9999),

    IE9(9000),

    IE8_IGNORE_DOCTYPE(8888),

    IE8(8000),

    IE7(7000),
    ;


    private final int value;

    BrowserMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Scans every constant in turn, so an integer that matches none, such as 9001, throws
     * IllegalArgumentException instead of returning null.
     */
    public static BrowserMode valueOf(int value) {
        for (BrowserMode each : values()) {
            if (each.value == value) {
                return each;
            }
        }
        throw new IllegalArgumentException("Unsupported value: " + value);
    }

}
