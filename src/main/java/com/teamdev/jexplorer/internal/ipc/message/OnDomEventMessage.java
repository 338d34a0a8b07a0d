/*
 * Describes a DOM event for one browser through nodeId, eventId, objectId, a type code and a
 * functionName, all readable except type. The receiver answers by setting the String result.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnDomEventMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private int nodeId;
    @MessageField
    private int eventId;
    @MessageField
    private int objectId;
    /**
     * This private field is separate from the message type returned by getType(); toString prints
     * both under the same "type=" label, and this class gives it no getter.
     */
    @MessageField
    private int type;
    @MessageField
    private String functionName;
    @MessageField
    private String result;

    public String getFunctionName() {
        return functionName;
    }

    public int getEventId() {
        return eventId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getObjectId() {
        return objectId;
    }

    /**
     * Result is a String here, not a boolean as in most other messages, and stays null until set.
     */
    public void setResult(String result) {
        this.result = result;
    }

    public int getBrowserId() {
        return browserId;
    }

    public OnDomEventMessage(int uid) {
        super(uid);
    }

    public String toString() {
        return "OnDomEventMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", nodeId=" + nodeId +
                ", eventId=" + eventId +
                ", functionName=" + functionName +
                ", objectId=" + objectId +
                ", type=" + type +
                ", result=" + result;
    }
}
