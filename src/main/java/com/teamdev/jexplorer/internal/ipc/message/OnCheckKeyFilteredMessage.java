/*
 * Describes one key event for a browser so the receiver can decide the boolean result. The event
 * data is keyCode, the Control, Shift and Alt states, scanCode, the extended flag and repeatCount.
 * Every event field has a getter but no setter. Only result can be written.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnCheckKeyFilteredMessage extends DataMessage {
    @MessageField private int browserId;
    @MessageField private int keyCode;
    @MessageField private boolean isControlPressed;
    @MessageField private boolean isShiftPressed;
    @MessageField private boolean isAltPressed;
    @MessageField private int scanCode;
    @MessageField private boolean extended;
    @MessageField private int repeatCount;
    /**
     * Stays false until setResult is called; no getter exposes it here.
     */
    @MessageField private boolean result;

    public int getKeyCode() {
        return keyCode;
    }

    public boolean isControlPressed() {
        return isControlPressed;
    }

    public boolean isShiftPressed() {
        return isShiftPressed;
    }

    public boolean isAltPressed() {
        return isAltPressed;
    }

    public int getScanCode() {
        return scanCode;
    }

    public boolean isExtended() {
        return extended;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getBrowserId() {
        return browserId;
    }

    /**
     * The only mutator in the class; every key-event field can be read only.
     */
    public void setResult(boolean result) {
        this.result = result;
    }

    public OnCheckKeyFilteredMessage(int uid) {
        super(uid);
    }

    /**
     * Only type, uid and browserId appear in the output; the key fields and result are left out.
     */
    public String toString() {
        return "OnCheckKeyFilteredMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId;
    }
}
