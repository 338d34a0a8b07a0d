/*
 * Reports an HTML dialog created in a browser, pairing the browserId with a dialogId. Both fields
 * can only be read.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnHtmlDialogCreatedMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private int dialogId;

    public int getBrowserId() {
        return browserId;
    }

    /**
     * The dialog id exactly as carried; it is 0 when the sender did not set it.
     */
    public int getDialogId() {
        return dialogId;
    }

    public OnHtmlDialogCreatedMessage(int uid) {
        super(uid);
    }

    public String toString() {
        return "OnHtmlDialogCreatedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", dialogId=" + dialogId;
    }
}
