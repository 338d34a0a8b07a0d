/*
 * Sets a string on the DOM node identified by nodeId, passing an int stringType, the value and an
 * extra param.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class SetDomNodeStringMessage extends DataMessage {

    @MessageField
    private int nodeId;

    @MessageField
    private int stringType;

    @MessageField
    private String value;

    @MessageField
    private String param;

    public SetDomNodeStringMessage(int uid, int nodeId, int stringType, String value, String param) {
        super(uid);
        this.nodeId = nodeId;
        this.stringType = stringType;
        this.param = param;
        this.value = value;
    }

    /**
     * Delegates with an empty param, so param is never null when this overload is used. Unlike the
     * sibling messages, this class has no uid-only constructor.
     */
    public SetDomNodeStringMessage(int uid, int nodeId, int stringType, String value) {
        this(uid, nodeId, stringType, value, "");
    }


    @Override
    public String toString() {
        return "SetDomNodeStringMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", nodeId=" + nodeId +
                ", stringType='" + stringType + '\'' +
                ", value='" + value + '\'' +
                ", param='" + param + '\'' +
                '}';
    }
}
