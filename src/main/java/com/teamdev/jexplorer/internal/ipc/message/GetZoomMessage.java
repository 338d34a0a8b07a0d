/*
 * Requests the zoom percentage of one browser; only browserId is sent and the reply number fills
 * result.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Asks for the zoom level in percents.
 */
public class GetZoomMessage extends DataMessage {
    @MessageField
    private int browserId;

    // Response
    @MessageField
    private int result;

    public GetZoomMessage(int uid) {
        super(uid);
    }

    public GetZoomMessage(int uid, int browserId) {
        super(uid);
        this.browserId = browserId;
    }

    /**
     * Returns 0 until a reply is read in; a reply of 150 means 150 percent.
     */
    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetZoomMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", result=" + result +
                '}';
    }
}
