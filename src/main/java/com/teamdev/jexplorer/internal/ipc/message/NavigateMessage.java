/*
 * Describes a navigation request for one browser, identified by browserId. The url travels with
 * flags, target, postData and headers. Only browserId and url can be given at construction; the
 * others come through setters. Any field left unset keeps its Java default: 0 for flags, null for
 * the strings and the byte array.
 */
package com.teamdev.jexplorer.internal.ipc.message;

import java.util.Arrays;

/**
 * Navigate message contains URL and additional info for browser to navigate
 */
public class NavigateMessage extends DataMessage {
    @MessageField private int browserId;
    @MessageField private String url;
    @MessageField private int flags;
    @MessageField private String target;
    @MessageField private byte[] postData;
    @MessageField private String headers;

    public NavigateMessage(int uid) {
        super(uid);
    }

    /**
     * The url and browserId are set here; flags, target, postData and headers stay at 0 or null
     * until their setters run.
     */
    public NavigateMessage(int uid, int browserId, String url) {
        super(uid);
        this.url = url;
        this.browserId = browserId;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * The caller's array is stored as is, so later changes to it also change this message's
     * postData.
     */
    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    /**
     * Arrays.toString prints postData byte by byte, or "null" when it was never set.
     */
    public String toString() {
        return "NavigateMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", url='" + url + '\'' +
                ", flags=" + flags +
                ", target='" + target + '\'' +
                ", postData=" + Arrays.toString(postData) +
                ", headers='" + headers + '\'' +
                '}';
    }
}
