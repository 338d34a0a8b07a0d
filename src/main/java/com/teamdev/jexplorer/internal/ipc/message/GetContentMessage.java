/*
 * Requests the loaded page's content for one browser and holds the reply. The three-argument
 * constructor fills browserId and asHTML for sending. getResult returns result, which is null
 * until a reply has been read into this message.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Asks for the page content, as HTML or as text.
 */
public class GetContentMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private boolean asHTML;

    // Response
    @MessageField
    private String result;

    /**
     * MessageSerializer creates incoming messages reflectively through a public (int uid)
     * constructor, so this signature must stay.
     */
    public GetContentMessage(int uid) {
        super(uid);
    }

    public GetContentMessage(int uid, int browserId, boolean asHTML) {
        super(uid);
        this.browserId = browserId;
        this.asHTML = asHTML;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetContentMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", asHTML=" + asHTML +
                ", result='" + result + '\'' +
                '}';
    }
}
