/*
 * Sends one history or loading command to a browser as an int code; the nested Type enum lists the
 * five commands with their codes 0 to 4.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Moves through the browser's history, reloads or stops, as type says.
 */
public class GoMessage extends DataMessage {
    @MessageField
    private int browserId;
    /**
     * Holds a Type code such as GoBack.getValue(), which is 1; the constructor takes the int, not
     * the enum.
     */
    @MessageField
    private int type;

    public GoMessage(int uid) {
        super(uid);
    }

    public GoMessage(int uid, int browserId, int type) {
        super(uid);
        this.browserId = browserId;
        this.type = type;
    }

    @Override
    public String toString() {
        // Labels this field goType because type= already shows the message's own MessageType.
        return "GoMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", goType=" + type +
                '}';
    }

    public static enum Type {
        GoForward(0),
        GoBack(1),
        GoHome(2),
        GoRefresh(3),
        GoStop(4);

        private final int value;

        private Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
