/*
 * Carries the details of a pending navigation for one browser: url, target, post data and headers.
 * These fields are exposed only through getters. The single writable field is the boolean result,
 * which is set through setResult.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * This message is trigerred in a child process before the browser is navigated to a new URL
 */
public class OnBeforeNavigateMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private String url;
    @MessageField
    private String target;
    @MessageField
    private byte[] postData;
    @MessageField
    private String headers;
    @MessageField
    private boolean result;

    public OnBeforeNavigateMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    /**
     * This is the only setter, so result is the one value a receiver can change before replying;
     * it stays false if never set.
     */
    public void setResult(boolean result) {
        this.result = result;
    }

    public String getURL() {
        return url;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Returns the stored array itself rather than a copy, so writes to it change this message's
     * postData.
     */
    public byte[] getPostData() {
        return postData;
    }

    public String getHeaders() {
        return headers;
    }

    /**
     * postData is concatenated directly, so it shows the array's default toString output rather
     * than its byte contents.
     */
    public String toString() {
        return "OnBeforeNavigateMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", result=" + result +
                ", url=" + url +
                ", target=" + target +
                ", postData=" + postData +
                ", headers=" + headers;
    }
}
