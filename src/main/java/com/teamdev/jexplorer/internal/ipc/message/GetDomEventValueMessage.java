/*
 * Requests one value, chosen by the valueType code, from the event object objectId, and returns it
 * as a string through getResult.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Reads one value of a DOM event object.
 */
public class GetDomEventValueMessage extends DataMessage {
    @MessageField
    private int objectId;
    @MessageField
    private int valueType;

    // Response
    @MessageField
    private String result;

    public GetDomEventValueMessage(int uid) {
        super(uid);
    }

    /**
     * objectId and valueType are taken as given, without any range check here.
     */
    public GetDomEventValueMessage(int uid, int objectId, int valueType) {
        super(uid);
        this.objectId = objectId;
        this.valueType = valueType;
    }

    /**
     * Null until a reply is read in.
     */
    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetDomEventValueMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", objectId=" + objectId +
                ", valueType=" + valueType +
                ", result='" + result + '\'' +
                '}';
    }
}
