package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Asks for the node id of one member of a map, by name or, when no name is given, by index. With
 * attributes set the members are the attributes; otherwise the collection members. 0 means none.
 */
public class GetDomAttributeValueMessage extends DataMessage {
    @MessageField
    private int nodeId;
    @MessageField
    private boolean attributes;
    @MessageField
    private int index;
    @MessageField
    private String name;

    // Response
    @MessageField
    private int result;

    public GetDomAttributeValueMessage(int uid) {
        super(uid);
    }

    public GetDomAttributeValueMessage(int uid, int nodeId, boolean attributes, int index) {
        super(uid);
        this.nodeId = nodeId;
        this.attributes = attributes;
        this.index = index;
    }

    public GetDomAttributeValueMessage(int uid, int nodeId, boolean attributes, String name) {
        super(uid);
        this.nodeId = nodeId;
        this.attributes = attributes;
        this.name = name;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetDomAttributeValueMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", nodeId=" + nodeId +
                ", attributes=" + attributes +
                ", index=" + index +
                ", name='" + name + '\'' +
                ", result=" + result +
                '}';
    }
}
