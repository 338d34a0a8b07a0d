/*
 * Carries a browser id and an integer value for an encryption-level change; both can only be read.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnDataEncryptionLevelChangedMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private int value;

    public int getBrowserId() {
        return browserId;
    }

    /**
     * Returned as the raw int that was carried; this class gives the number no meaning or range.
     */
    public int getValue() {
        return value;
    }

    public OnDataEncryptionLevelChangedMessage(int uid) {
        super(uid);
    }

    public String toString() {
        return "OnDataEncryptionLevelChangedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", value=" + value;
    }
}
