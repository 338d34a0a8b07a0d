/*
 * Carries a browser id and a 64-bit flags value for setting a browser's download flags; the
 * uid-only constructor leaves both at zero.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Sets the download flags of a browser.
 */
public class SetDLFlagsMessage extends DataMessage {
    @MessageField
    private int browserId;
    
    @MessageField
    private long flags;


    public SetDLFlagsMessage(int uid) {
        super(uid);
    }

    public SetDLFlagsMessage(int uid, int browserId, long flags) {
        super(uid);
        this.browserId = browserId;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "SetDLFlagsMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", flags=" + flags +
                '}';
    }
}
