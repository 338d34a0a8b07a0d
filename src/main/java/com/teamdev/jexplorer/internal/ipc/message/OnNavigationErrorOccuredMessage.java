/*
 * Reports a navigation error for one browser with its url, frame and status code. It carries one
 * reply flag, isContinue, which the receiver sets through setContinue. The four event fields have
 * only getters, while isContinue has only a setter. toString quotes every value, including the
 * numeric status code.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnNavigationErrorOccuredMessage extends DataMessage {

    @MessageField
    private int browserId;
    @MessageField
    private String url;
    @MessageField
    private String frame;
    @MessageField
    private int statusCode;
    /**
     * Stays false until setContinue is called.
     */
    @MessageField
    private boolean isContinue;

    public OnNavigationErrorOccuredMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    public String getUrl() {
        return url;
    }

    public String getFrame() {
        return frame;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setContinue(boolean isContinue) {
        this.isContinue = isContinue;
    }

    @Override
    public String toString() {
        return "OnNavigationErrorOccuredMessage {type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", url='" + url + '\'' +
                ", frame='" + frame + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", continue='" + isContinue + '\'' +
                '}';
    }
}
