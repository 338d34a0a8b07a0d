/*
 * Carries a mouse event for one browser: an int event code and x and y coordinates, read through
 * getters. Nothing in this class assigns these fields. browserId has no getter and appears only in
 * toString.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnMouseEventMessage extends DataMessage {

    @MessageField
    private int browserId;
    @MessageField
    private int eventId;
    @MessageField
    private int x;
    @MessageField
    private int y;

    /**
     * Sets only the uid, so every field stays 0 until something else fills it.
     */
    public OnMouseEventMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "OnMouseEventMessage {type=" + getType() +
                ", uid=" + getUID() + ", browserId=" + browserId +
                ", eventId=" + eventId +
                ", x=" + x +
                ", y=" + y;
    }

    public int getEventId() {
        return eventId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public static final int LBUTTON_DOWN = 0x0201;
}
