/*
 * Reports that a browser gained focus, and whether the focus came from its parent.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnFocusGainedMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private boolean fromParent;

    public int getBrowserId() {
        return browserId;
    }

    public OnFocusGainedMessage(int uid) {
        super(uid);
    }

    public boolean isFromParent() {
        return fromParent;
    }

    /**
     * The output lists only type, uid and browserId; fromParent is not included.
     */
    public String toString() {
        return "OnFocusGainedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId;
    }
}
