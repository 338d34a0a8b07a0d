/*
 * Sends content to set into a browser, given with its browserId to the three-argument constructor.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class SetContentMessage extends DataMessage {
    @MessageField
    private int browserId;

    @MessageField
    private String content;

    /**
     * Sets only the uid, leaving browserId 0 and content null; toString then prints
     * content='null'.
     */
    public SetContentMessage(int uid) {
        super(uid);
    }

    public SetContentMessage(int uid, int browserId, String content) {
        super(uid);
        this.browserId = browserId;
        this.content = content;
    }

    @Override
    public String toString() {
        return "SetContentMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", content='" + content + '\'' +
                '}';
    }
}
