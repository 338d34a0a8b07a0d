/*
 * Signals that a download has completed in the browser given by browserId, which is the only field
 * it carries.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnDownloadCompletedMessage extends DataMessage {

    @MessageField
    private int browserId;

    public int getBrowserId() {
        return browserId;
    }

    public OnDownloadCompletedMessage(int uid) {
        super(uid);
    }

    public String toString() {
        return "OnDownloadCompletedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId;
    }

}
