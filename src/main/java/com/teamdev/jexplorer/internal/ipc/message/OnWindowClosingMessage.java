/*
 * Carries a window-closing notice for one browser, with a flag telling whether the window is a
 * child. It also carries a boolean result set through setResult, and all three are tagged as
 * message fields.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * isChild is only read here; result is only written, starting false, and has no getter.
 */
public class OnWindowClosingMessage extends DataMessage {

    @MessageField
    private int browserId;

    @MessageField
    private boolean isChild;

    @MessageField
    private boolean result;

    public OnWindowClosingMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    public boolean isChild() {
        return isChild;
    }

    /**
     * Any boolean is stored. Within this class, the value is read back only by toString.
     */
    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "OnWindowClosingMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", isChild=" + isChild +
                ", result=" + result +
                '}';
    }
}
