/*
 * Requests the id of the attribute map of node nodeId and returns the reply's id through
 * getResult.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Asks for the id of a node's attribute map; 0 means none.
 */
public class GetDomAttributesMessage extends DataMessage {
    @MessageField
    private int nodeId;

    // Response
    @MessageField
    private int result;

    public GetDomAttributesMessage(int uid) {
        super(uid);
    }

    public GetDomAttributesMessage(int uid, int nodeId) {
        super(uid);
        this.nodeId = nodeId;
    }

    /**
     * Returns 0 before a reply is read in, which is the same value that means no map.
     */
    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetDomAttributesMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", nodeId=" + nodeId +
                ", result=" + result +
                '}';
    }
}
