/*
 * Requests a user agent for one browser, the default one when isDefault is true. result is sent
 * too, as passed to the four-argument constructor, and it also carries the reply, since this class
 * has no separate response section.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Asks for the current user agent, or for the default one when isDefault is set.
 */
public class GetUserAgentMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private boolean isDefault;
    @MessageField
    private String result;

    public GetUserAgentMessage(int uid) {
        super(uid);
    }

    public GetUserAgentMessage(int uid, int browserId, boolean isDefault, String result) {
        super(uid);
        this.browserId = browserId;
        this.isDefault = isDefault;
        this.result = result;
    }

    /**
     * Returns the constructor's result argument until a reply replaces it.
     */
    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetUserAgentMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", isDefault=" + isDefault +
                ", result='" + result + '\'' +
                '}';
    }
}
