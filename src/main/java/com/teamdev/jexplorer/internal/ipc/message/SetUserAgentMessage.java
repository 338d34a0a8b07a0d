/*
 * Sends a user agent string for a browser and also exposes both fields through getters.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class SetUserAgentMessage extends DataMessage {

    @MessageField
    private int browserId;

    @MessageField
    private String userAgent;

    /**
     * Sets only the uid, so getUserAgent returns null and getBrowserId returns 0.
     */
    public SetUserAgentMessage(int uid) {
        super(uid);
    }

    public SetUserAgentMessage(int uid, int browserId, String userAgent) {
        super(uid);
        this.browserId = browserId;
        this.userAgent = userAgent;
    }

    public int getBrowserId() {
        return browserId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String toString() {
        return "SetUserAgentMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", userAgent='" + userAgent + '\'' +
                '}';
    }
}
