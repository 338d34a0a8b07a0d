/*
 * Requests a string property of DOM node nodeId, picked by the stringType code, and sends param
 * with it. The reply fills value, which is read through getValue rather than a getResult like the
 * sibling messages.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Reads a string property of a DOM node; param is the property's argument.
 */
public class GetDomNodeStringMessage extends DataMessage {
    @MessageField
    private int nodeId;
    @MessageField
    private int stringType;
    @MessageField
    private String param;

    // Response
    @MessageField
    private String value;

    public GetDomNodeStringMessage(int uid) {
        super(uid);
    }

    /**
     * No check is made on param here; toString shows a null param as 'null' inside quotes.
     */
    public GetDomNodeStringMessage(int uid, int nodeId, int stringType, String param) {
        super(uid);
        this.nodeId = nodeId;
        this.stringType = stringType;
        this.param = param;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "GetDomNodeStringMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", nodeId=" + nodeId +
                ", stringType=" + stringType +
                ", param='" + param + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
