/*
 * Reports a created child browser by its browserId. It also carries an integer ownChannel, which
 * isOwnChannel turns into a boolean.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnChildBrowserCreatedMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private int ownChannel;

    public OnChildBrowserCreatedMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    /**
     * Any nonzero value counts as true: 1 or -1 both give true, and only 0 gives false.
     */
    public boolean isOwnChannel() {
        return ownChannel != 0;
    }

    public String toString() {
        return "OnChildBrowserCreatedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", ownChannel=" + ownChannel +
                '}';
    }
}
