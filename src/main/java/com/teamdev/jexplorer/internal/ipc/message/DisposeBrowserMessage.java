/*
 * Carries the id of the browser to dispose as its single message field, and is built either from a
 * uid alone or from a uid and that id.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class DisposeBrowserMessage extends DataMessage {

    @MessageField
    private int browserId;

    public DisposeBrowserMessage(int uid) {
        super(uid);
    }



    public DisposeBrowserMessage(int uid, int browserId) {
        super(uid);
        this.browserId = browserId;
    }

    @Override
    public String toString() {
        return "DisposeBrowserMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                '}';
    }
}
