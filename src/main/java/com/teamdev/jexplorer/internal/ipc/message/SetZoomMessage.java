/*
 * Sets the zoom factor of one browser as a plain int; nothing here checks its range.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class SetZoomMessage extends DataMessage {

    @MessageField
    private int browserId;
    @MessageField
    private int zoomFactor;

    /**
     * Sets only the uid, so browserId and zoomFactor both stay 0.
     */
    public SetZoomMessage(int uid) {
        super(uid);
    }

    public SetZoomMessage(int uid, int browserId, int zoomFactor) {
        super(uid);
        this.browserId = browserId;
        this.zoomFactor = zoomFactor;
    }

    @Override
    public String toString() {
        return "SetZoomMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", zoomFactor=" + zoomFactor +
                '}';
    }
}
