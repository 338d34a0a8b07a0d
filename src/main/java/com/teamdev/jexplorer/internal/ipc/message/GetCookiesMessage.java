/*
 * Requests the cookies of one URL for a given browser and keeps the reply string in result. The
 * three-argument constructor sets the request. The uid-only constructor is the one
 * MessageSerializer instantiates before reading bytes in.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Asks for the cookies stored for a URL, in the string form Cookie.create reads.
 */
public class GetCookiesMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private String url;

    // Response
    @MessageField
    private String result;

    public GetCookiesMessage(int uid) {
        super(uid);
    }

    public GetCookiesMessage(int uid, int browserId, String url) {
        super(uid);
        this.browserId = browserId;
        this.url = url;
    }

    /**
     * Null until a reply is read in; CookieTest shows Cookie.create turning null into an empty
     * list.
     */
    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetCookiesMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", url='" + url + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
