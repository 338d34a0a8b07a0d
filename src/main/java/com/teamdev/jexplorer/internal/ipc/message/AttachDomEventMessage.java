/*
 * Carries a request about a DOM event on one node as message fields on DataMessage: node id, event
 * id, an attach flag and the event name. toString wraps name, attach and eventId in single quotes,
 * although only name is a string.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class AttachDomEventMessage extends DataMessage {

    @MessageField
    private int nodeId;

    @MessageField
    private int eventId;

    @MessageField
    private boolean attach;

    @MessageField
    private String name;

    /**
     * Sets only the uid, while the other constructor assigns all four fields.
     */
    public AttachDomEventMessage(int uid) {
        super(uid);
    }

    public AttachDomEventMessage(int uid, int nodeId, int eventId, boolean attach, String name) {
        super(uid);
        this.nodeId = nodeId;
        this.name = name;
        this.eventId = eventId;
        this.attach = attach;
    }

    @Override
    public String toString() {
        return "AttachDomEventMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", nodeId=" + nodeId +
                ", name='" + name + '\'' +
                ", attach='" + attach + '\'' +
                ", eventId='" + eventId + '\'' +
                '}';
    }
}
