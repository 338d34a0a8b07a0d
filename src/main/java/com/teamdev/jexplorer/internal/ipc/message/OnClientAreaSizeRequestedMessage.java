/*
 * Carries a client-area size for one browser as sourceX and sourceY, and holds a result size set
 * by the receiver. getClientAreaSize exposes the source size as a Dimension. setResult fills
 * resultX and resultY, falling back to the source size when no Dimension is given.
 */
package com.teamdev.jexplorer.internal.ipc.message;

import java.awt.Dimension;

public class OnClientAreaSizeRequestedMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private int sourceX;
    @MessageField
    private int sourceY;
    @MessageField
    private int resultX;
    @MessageField
    private int resultY;

    public OnClientAreaSizeRequestedMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    /**
     * Builds a new Dimension on each call, so changing the returned object leaves sourceX and
     * sourceY untouched.
     */
    public Dimension getClientAreaSize() {
        return new Dimension(sourceX, sourceY);
    }

    /**
     * A null dimension copies the source size: with source 800x600, setResult(null) gives a result
     * of 800x600. Otherwise the width and height are cast back to int.
     */
    public void setResult(Dimension dimension) {
        if (dimension != null) {
            resultX = (int) dimension.getWidth();
            resultY = (int) dimension.getHeight();
        } else {
            resultX = sourceX;
            resultY = sourceY;
        }
    }

    public String toString() {
        return "OnClientAreaSizeRequestedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", sourceX=" + sourceX +
                ", sourceY=" + sourceY +
                ", resultX=" + resultX +
                ", resultY=" + resultY +
                '}';
    }
}
