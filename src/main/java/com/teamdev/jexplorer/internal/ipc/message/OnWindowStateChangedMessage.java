/*
 * Holds a window-state notification read from the other side. The class has only the uid
 * constructor and no setters, so every field gets its value from the received bytes. The getters
 * just expose those values.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Reports a window request of the page; flag tells which of the values applies.
 */
public class OnWindowStateChangedMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private int flag;
    @MessageField
    private boolean fullScreen;
    @MessageField
    private boolean resizable;
    @MessageField
    private int left;
    @MessageField
    private int top;
    @MessageField
    private int width;
    @MessageField
    private int height;

    public OnWindowStateChangedMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    /**
     * The getters return every field whatever flag says, so a caller checks flag before acting on
     * fullScreen, resizable or the four bounds.
     */
    public int getFlag() {
        return flag;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isResizable() {
        return resizable;
    }

    /**
     * The position and size values are handed out unchanged, with no range checks.
     */
    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "OnWindowStateChangedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", flag=" + flag +
                ", fullScreen=" + fullScreen +
                ", resizable=" + resizable +
                ", left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
