package com.teamdev.jexplorer.internal.ipc.message;

public class ReleaseDocumentMessage extends DataMessage {
    @MessageField
    private int documentId;

    /**
     * documentId stays 0 with this constructor.
     */
    public ReleaseDocumentMessage(int type) {
        super(type);
    }

    public ReleaseDocumentMessage(int type, int documentId) {
        super(type);
        this.documentId = documentId;
    }
}
