/*
 * Signals a shutdown with one integer reason code, tagged as a message field and shown by
 * toString.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class ShutdownMessage extends DataMessage {
    @MessageField
    private int reason;

    /**
     * Leaves reason at 0; use the two-argument form to send another value.
     */
    public ShutdownMessage(int uid) {
        super(uid);
    }

    /**
     * Any int is accepted as the reason, with no check against a known set of codes.
     */
    public ShutdownMessage(int uid, int reason) {
        super(uid);
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ShutdownMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", reason=" + reason +
                '}';
    }
}
