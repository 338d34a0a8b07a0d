/*
 * Holds the id of the browser about to download a file, plus a boolean result that only setResult
 * writes.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * This message is trigerred in a child process before a file download
 */
public class OnBeforeFileDownloadMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private boolean result;

    public int getBrowserId() {
        return browserId;
    }

    public OnBeforeFileDownloadMessage(int uid) {
        super(uid);
    }

    public String toString() {
        return "OnBeforeFileDownloadMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", result=" + result +
                '}';
    }

    /**
     * The result keeps the default false until this setter is called.
     */
    public void setResult(boolean result) {
        this.result = result;
    }
}
