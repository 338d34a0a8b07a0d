/*
 * Asks for a document to be released by its integer id, the only message field. There are no
 * getters, and toString is inherited.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class ReleaseDocumentMessage extends DataMessage {
    @MessageField
    private int documentId;

    /**
     * documentId stays 0 with this constructor.
     */
    public ReleaseDocumentMessage(int uid) {
        super(uid);
    }

    /**
     * documentId is stored as given, with no range check.
     */
    public ReleaseDocumentMessage(int uid, int documentId) {
        super(uid);
        this.documentId = documentId;
    }
}
