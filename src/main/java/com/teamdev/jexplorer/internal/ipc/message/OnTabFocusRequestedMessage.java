/*
 * Reports that a browser wants tab focus moved, with forward giving the direction, and carries a
 * boolean reply in result.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnTabFocusRequestedMessage extends DataMessage {

    @MessageField
    private int browserId;
    @MessageField
    private boolean forward;
    @MessageField
    private boolean result;

    /**
     * Int codes 0 and 1. result is a boolean, so setResult cannot take these values, and nothing
     * here uses them.
     */
    public static final int ACTION_CREATE = 0;
    public static final int ACTION_CANCEL = 1;

    public OnTabFocusRequestedMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    public boolean isForward() {
        return forward;
    }

    public void setResult(boolean result) {
        this.result = result;
    }


    @Override
    public String toString() {
        return "OnTabFocusRequestedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", forward=" + forward +
                ", result=" + result +
                '}';
    }
}
