/*
 * Reports a completed document load for one browser, carrying its URL and an entire flag. All
 * three fields can only be read.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnDocumentCompleteMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private boolean entire;
    @MessageField
    private String url;

    public OnDocumentCompleteMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    public String getURL() {
        return url;
    }

    public String toString() {
        return "OnDocumentComplete{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", entire=" + entire +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * The raw flag as carried; it is false unless the sender set it.
     */
    public boolean isEntire() {
        return entire;
    }
}
