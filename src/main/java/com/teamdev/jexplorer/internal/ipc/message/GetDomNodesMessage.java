/*
 * Carries a DOM node query made of a node id, an operation-type code and an optional string
 * parameter, and on receipt parses the reply into parallel node-id and type arrays. The parse in
 * deserialize runs only when the result flag is set; otherwise getValue, getNodeIds and getTypes
 * return null.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Retrieves all DOM nodes of document's element based on query type.
 */

public class GetDomNodesMessage extends DataMessage {
    @MessageField
    private int nodeId;
    
    @MessageField
    private int operationType;
    
    @MessageField
    private String param;
    
    @MessageField
    private boolean result;
    
    @MessageField
    private boolean named;
    
    @MessageField
    private String value;
    
    /**
     * Filled only by deserialize, one entry per comma-separated reply item; index i here matches
     * index i in types.
     */
    private int[] nodeIds;
    
    private int[] types;

    public GetDomNodesMessage(int uid) {
        super(uid);
    }

    public GetDomNodesMessage(int uid, int nodeId, int operationType) {
        // Defaults the parameter to an empty string, not null.
        this(uid, nodeId, operationType, "");    
    }

    public GetDomNodesMessage(int uid, int nodeId, int operationType, String param) {
        super(uid);
        this.nodeId = nodeId;
        this.operationType = operationType;
        this.param = param;
    }

    public String getValue() {
        if (result) {
            return value;
        }
        return null;
    }

    @Override
    public void deserialize(byte[] buffer) {
        // Must run first, because result and value are read below as the superclass step leaves
        // them.
        super.deserialize(buffer);
        if (result) {
            // The empty check matters because splitting "" yields one empty item, which
            // Integer.valueOf would reject. Example: "12:1,15" gives nodeIds [12, 15] and types
            // [1, -1], since an item without a colon gets type -1.
            String[] values = value.isEmpty() ?  new String[0] : value.split(",");
            nodeIds = new int[values.length];
            types = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                String[] parts = values[i].split(":");
                if (parts.length == 2) {
                    nodeIds[i] = Integer.valueOf(parts[0]);
                    types[i] = Integer.valueOf(parts[1]);
                } else {
                    nodeIds[i] = Integer.valueOf(values[i]);
                    types[i] = -1;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "GetDomNodesMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", nodeId=" + nodeId +
                ", operationType='" + operationType + '\'' +
                ", param='" + param + '\'' +
                ", result='" + result + '\'' +
                ", named='" + named + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    public int[] getNodeIds() {
        return nodeIds;
    }

    public int[] getTypes() {
        return types;
    }
}
