/*
 * Holds a print notice for one browser as a browser id and a started flag. Both are tagged as
 * message fields and read through getters, and toString lists them after the inherited type and
 * uid.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Read-only here; browserId and started keep defaults (0, false) unless filled from outside.
 */
public class OnPrintNotifyMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private boolean started;

    public OnPrintNotifyMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public String toString() {
        return "OnPrintNotifyMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", started=" + started;
    }
}
