/*
 * Reports a privacy change for one browser as an id and a single boolean value, both tagged as
 * message fields. The getters return them unchanged, and toString adds the inherited type and uid.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Read-only here; value keeps its default false and browserId 0 unless filled from outside.
 */
public class OnPrivacyChangedMessage  extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private boolean value;

    public int getBrowserId() {
        return browserId;
    }

    public boolean getValue() {
        return value;
    }    


    public OnPrivacyChangedMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "OnPrivacyChangedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", value=" + value;
    }
}
