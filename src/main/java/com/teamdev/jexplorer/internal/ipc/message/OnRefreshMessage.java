/*
 * Reports a refresh for one browser. Only browserId is carried, read through getBrowserId, and the
 * constructor sets just the uid.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnRefreshMessage extends DataMessage {
    @MessageField
    private int browserId;

    public int getBrowserId() {
        return browserId;
    }

    public OnRefreshMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "OnRefreshMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId;
    }
}
