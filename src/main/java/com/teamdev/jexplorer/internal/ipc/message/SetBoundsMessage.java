/*
 * Sends one browser's window rectangle, given as x, y, width and height, to the other side; there
 * are no reply fields, so nothing is read back.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Gives the browser window its bounds.
 */
public class SetBoundsMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private int x;
    @MessageField
    private int y;
    @MessageField
    private int width;
    @MessageField
    private int height;

    public SetBoundsMessage(int uid) {
        super(uid);
    }

    /**
     * No checks are made here, so zero or negative sizes go out as they are.
     */
    public SetBoundsMessage(int uid, int browserId, int x, int y, int width, int height) {
        super(uid);
        this.browserId = browserId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "SetBoundsMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
