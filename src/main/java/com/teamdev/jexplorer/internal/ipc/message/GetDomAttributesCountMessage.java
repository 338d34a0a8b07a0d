/*
 * Requests a count for the map whose id is nodeId, where the attributes flag chooses between
 * attributes and collection members; the reply count fills result.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Counts the attributes (attributes set) or the collection members of a map.
 */
public class GetDomAttributesCountMessage extends DataMessage {
    @MessageField
    private int nodeId;
    @MessageField
    private boolean attributes;

    // Response
    @MessageField
    private int result;

    /**
     * Stays public with this single int parameter because MessageSerializer creates received
     * messages through it by reflection.
     */
    public GetDomAttributesCountMessage(int uid) {
        super(uid);
    }

    public GetDomAttributesCountMessage(int uid, int nodeId, boolean attributes) {
        super(uid);
        this.nodeId = nodeId;
        this.attributes = attributes;
    }

    /**
     * Returns the int default 0 until a reply has been read in.
     */
    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetDomAttributesCountMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", nodeId=" + nodeId +
                ", attributes=" + attributes +
                ", result=" + result +
                '}';
    }
}
