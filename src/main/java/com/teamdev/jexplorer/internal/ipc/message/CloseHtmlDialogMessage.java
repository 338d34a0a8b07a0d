/*
 * Carries the id of a dialog to close as its single message field. toString reports the type and
 * uid from the base along with that id.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class CloseHtmlDialogMessage extends DataMessage {

    @MessageField
    private int dialogId;

    public CloseHtmlDialogMessage(int uid) {
        super(uid);
    }

    public CloseHtmlDialogMessage(int uid, int dialogId) {
        super(uid);
        this.dialogId = dialogId;
    }

    @Override
    public String toString() {
        return "CloseHtmlDialogMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", dialogId=" + dialogId +
                '}';
    }
}
