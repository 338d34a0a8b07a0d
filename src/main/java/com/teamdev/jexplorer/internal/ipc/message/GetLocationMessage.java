/*
 * Requests one browser's page URL; url is both a request field set by the constructor and the
 * field the reply overwrites, which getURL then returns.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Asks for the URL of the loaded page; the reply fills url.
 */
public class GetLocationMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private String url;

    public GetLocationMessage(int uid) {
        super(uid);
    }

    /**
     * The url passed here goes out with the request and is what getURL gives back until a reply
     * replaces it.
     */
    public GetLocationMessage(int uid, int browserId, String url) {
        super(uid);
        this.browserId = browserId;
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    @Override
    public String toString() {
        return "GetLocationMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", url='" + url + '\'' +
                '}';
    }
}
