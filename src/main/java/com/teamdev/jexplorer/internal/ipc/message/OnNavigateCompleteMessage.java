/*
 * Reports that a browser finished navigating to url. browserId and url are read-only here, since
 * the constructor sets only the uid. toString quotes the url so an empty or null value stays
 * visible in the output.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnNavigateCompleteMessage extends DataMessage {

    @MessageField
    private int browserId;

    @MessageField
    private String url;

    public OnNavigateCompleteMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "OnNavigateCompleteMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", url='" + url + '\'' +
                '}';
    }
}
