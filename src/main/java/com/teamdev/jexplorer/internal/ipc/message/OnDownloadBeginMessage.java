/*
 * Signals that a download has begun in the browser identified by browserId, which is its only
 * field.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnDownloadBeginMessage extends DataMessage {

    @MessageField
    private int browserId;

    public int getBrowserId() {
        return browserId;
    }

    public OnDownloadBeginMessage(int uid) {
        super(uid);
    }

    public String toString() {
        return "OnDownloadBeginMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId;
    }

}
