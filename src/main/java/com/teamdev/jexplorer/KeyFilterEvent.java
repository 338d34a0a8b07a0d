package com.teamdev.jexplorer;

/**
 * Describes a key press that the browser asks a {@link KeyFilter} about.
 */
public class KeyFilterEvent {

    private final int keyCode;
    private final boolean controlPressed;
    private final boolean shiftPressed;
    private final boolean altPressed;
    private final int scanCode;
    private final boolean extended;
    private final int repeatCount;

    public KeyFilterEvent(int keyCode, boolean controlPressed, boolean shiftPressed, boolean altPressed,
                          int scanCode, boolean extended, int repeatCount) {
        this.keyCode = keyCode;
        this.controlPressed = controlPressed;
        this.shiftPressed = shiftPressed;
        this.altPressed = altPressed;
        this.scanCode = scanCode;
        this.extended = extended;
        this.repeatCount = repeatCount;
    }

    /**
     * Gets the virtual key code.
     */
    public int getKeyCode() {
        return keyCode;
    }

    public boolean isControlPressed() {
        return controlPressed;
    }

    public boolean isShiftPressed() {
        return shiftPressed;
    }

    public boolean isAltPressed() {
        return altPressed;
    }

    public int getScanCode() {
        return scanCode;
    }

    /**
     * Tells whether the key is an extended one, such as a right-hand ALT or CTRL key.
     */
    public boolean isExtended() {
        return extended;
    }

    public int getRepeatCount() {
        return repeatCount;
    }
}
