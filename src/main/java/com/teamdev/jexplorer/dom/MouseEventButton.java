/*
 * Maps numeric mouse button codes to enum constants, with -1 meaning no button.
 */
package com.teamdev.jexplorer.dom;

public enum MouseEventButton {
    MOUSE_NO_BUTTON(-1),
    MOUSE_LEFT_BUTTON(0),
    MOUSE_MID_BUTTON(1),
    MOUSE_RIGHT_BUTTON(2),
    MOUSE_X1_BUTTON(3),
    MOUSE_X2_BUTTON(4),
    MOUSE_PEN_BUTTON(4);

    private final long code;

    private MouseEventButton(long code) {
        this.code = code;
    }

    /**
     * Returns the first constant in declaration order whose code matches, so 4 gives
     * MOUSE_X2_BUTTON, not MOUSE_PEN_BUTTON; an unknown code gives null.
     */
    public static MouseEventButton from(long code) {
        for (MouseEventButton button : values()) {
            if (button.code == code) {
                return button;
            }
        }
        return null;
    }

}
