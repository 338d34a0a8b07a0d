/*
 * Notifies that a browser wants a new window and holds an int reply in result, set through
 * setResult.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnNewWindowMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private int result;

    /**
     * Action codes 0 to 2. setResult accepts any int and nothing here checks it against them. If
     * setResult never runs, result stays 0, which equals ACTION_CREATE.
     */
    public static final int ACTION_CREATE = 0;
    public static final int ACTION_CANCEL = 1;
    public static final int ACTION_REPLACE = 2;

    public OnNewWindowMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    public void setResult(int result) {
        this.result = result;
    }


    @Override
    public String toString() {
        return "OnNewWindowMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", result=" + result +
                '}';
    }
}
