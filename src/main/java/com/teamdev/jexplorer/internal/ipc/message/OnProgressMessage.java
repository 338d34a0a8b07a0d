/*
 * Reports loading progress for one browser as a current value and a maximum, both tagged as
 * message fields and read through getters. No setter or constructor here assigns them.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * progress and progressMax are raw ints; nothing here keeps progress within 0..progressMax, and
 * progressMax may be 0.
 */
public class OnProgressMessage extends DataMessage {

    @MessageField
    private int browserId;
    @MessageField
    private int progress;
    @MessageField
    private int progressMax;

    public OnProgressMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressMax() {
        return progressMax;
    }

    /**
     * browserId is left out of this text, so messages for two browsers print the same when their
     * other values match.
     */
    @Override
    public String toString() {
        return "OnProgressMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", progress=" + progress +
                ", progressMax=" + progressMax;
    }

}
