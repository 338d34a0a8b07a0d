/*
 * Sends one cookie to set for a browser: a url, the cookie name and the cookie value, all passed
 * to the five-argument constructor.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class SetCookiesMessage extends DataMessage {


    @MessageField
    private int browserId;

    @MessageField
    private String url;

    @MessageField
    private String name;

    @MessageField
    private String cookie;


    /**
     * Sets only the uid, so browserId stays 0 and the three strings stay null. There are no
     * getters, so toString is the only reader of these fields here.
     */
    public SetCookiesMessage(int uid) {
        super(uid);
    }

    public SetCookiesMessage(int uid, int browserId, String url, String name, String cookie) {
        super(uid);
        this.browserId = browserId;
        this.url = url;
        this.name = name;
        this.cookie = cookie;
    }

    @Override
    public String toString() {
        return "SetCookiesMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", url=" + url +
                ", name='" + name +
                ", cookie='" + cookie + '\'' +
                '}';
    }
}
