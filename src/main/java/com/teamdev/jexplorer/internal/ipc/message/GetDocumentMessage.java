/*
 * Requests the document id of one browser's page; browserId is the only request field and
 * documentId the only reply field.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Asks for the id of the loaded document; 0 means none.
 */
public class GetDocumentMessage extends DataMessage {
    @MessageField
    private int browserId;

    // Response
    @MessageField
    private int documentId;

    public GetDocumentMessage(int uid) {
        super(uid);
    }

    public GetDocumentMessage(int uid, int browserId) {
        super(uid);
        this.browserId = browserId;
    }

    /**
     * Reads 0, the no-document value, both before a reply is read in and when the page has none.
     */
    public int getDocumentId() {
        return documentId;
    }

    @Override
    public String toString() {
        return "GetDocumentMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", documentId=" + documentId +
                '}';
    }
}
