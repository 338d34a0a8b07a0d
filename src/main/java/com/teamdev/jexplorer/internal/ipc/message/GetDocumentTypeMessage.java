/*
 * Requests the doctype of one browser's loaded document; the reply lands in result, which stays
 * null until a reply has been read into this message.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Asks for the document type declaration of the loaded document.
 */
public class GetDocumentTypeMessage extends DataMessage {
    @MessageField
    private int browserId;

    // Response
    @MessageField
    private String result;

    public GetDocumentTypeMessage(int uid) {
        super(uid);
    }

    /**
     * Only browserId is sent; the uid-only constructor is what MessageSerializer calls for
     * received bytes.
     */
    public GetDocumentTypeMessage(int uid, int browserId) {
        super(uid);
        this.browserId = browserId;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetDocumentTypeMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", result='" + result + '\'' +
                '}';
    }
}
