/*
 * Carries a single text message, given at construction or left null by the one-argument
 * constructor.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnHelloMessage extends DataMessage {
    @MessageField
    private String message;

    /**
     * Leaves message null; getMessage then returns null.
     */
    public OnHelloMessage(int uid) {
        super(uid);
    }

    public OnHelloMessage(int uid, String message) {
        super(uid);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return "OnHelloMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", message='" + message + '\'' +
                '}';
    }
}
