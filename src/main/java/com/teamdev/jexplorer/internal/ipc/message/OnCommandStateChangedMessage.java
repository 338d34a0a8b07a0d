package com.teamdev.jexplorer.internal.ipc.message;

/**
 * This message is trigerred in a child process if a browser command (FORWARD or BACK) changed its state
 */
public class OnCommandStateChangedMessage extends DataMessage {
    /**
     * Possible values of command, telling which navigation command changed its enabled state.
     */
    public final static int FORWARD = 1;
    public final static int BACK = 2;

    @MessageField
    private int browserId;
    @MessageField
    private int command;
    @MessageField
    private boolean value;

    public int getBrowserId() {
        return browserId;
    }

    public int getCommand() {
        return command;
    }

    /**
     * The new state of the command given by getCommand().
     */
    public boolean getValue() {
        return value;
    }

    public OnCommandStateChangedMessage(int uid) {
        super(uid);
    }

    public String toString() {
        return "OnCommandStateChangedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", command=" + command +
                ", value=" + value;
    }
}
