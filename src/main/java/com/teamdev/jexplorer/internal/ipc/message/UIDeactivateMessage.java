/*
 * Carries the id of the browser whose UI is to be deactivated, together with the uid passed to the
 * superclass; the uid-only constructor leaves browserId at zero.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Requests deactivation of a browser's UI.
 */
public class UIDeactivateMessage extends DataMessage {
    @MessageField
    private int browserId;


    public UIDeactivateMessage(int uid) {
        super(uid);
    }

    public UIDeactivateMessage(int uid, int browserId) {
        super(uid);
        this.browserId = browserId;
    }

    @Override
    public String toString() {
        return "UIDeactivateMessage {" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                '}';
    }
}
