/*
 * Carries the id of a DOM element to click as its single message field. toString shows the type
 * and uid from the base plus that id.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class DOMElementClickMessage extends DataMessage {
    @MessageField
    private int elementId;

    public DOMElementClickMessage(int uid) {
        super(uid);
    }

    public DOMElementClickMessage(int uid, int elementId) {
        super(uid);
        this.elementId = elementId;
    }

    @Override
    public String toString() {
        return "DOMElementClickMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", elementId=" + elementId +
                '}';
    }
}
