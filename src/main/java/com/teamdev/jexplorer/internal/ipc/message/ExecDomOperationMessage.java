/*
 * Requests an operation on a node by sending nodeId, operation, param1, param2 and result as five
 * ints in the order they are declared. An instance built with the uid alone is filled by
 * deserialize, and getResult then returns the result read from the bytes.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Five ints make a 20-byte payload. result is serialized like every other field, so these
 * constructors send it as 0.
 */
public class ExecDomOperationMessage extends DataMessage {
    @MessageField
    private int nodeId;

    @MessageField
    private int operation;

    @MessageField
    private int param1;

    @MessageField
    private int param2;

    @MessageField
    private int result;

    public int getResult() {
        return result;
    }

    /**
     * Every field starts at 0 until deserialize sets it.
     */
    public ExecDomOperationMessage(int uid) {
        super(uid);
    }

    /**
     * This overload leaves param2 at 0.
     */
    public ExecDomOperationMessage(int uid, int nodeId, int operation, int param1) {
        // Assignment order here does not matter; the bytes follow the order of the field
        // declarations.
        super(uid);
        this.nodeId = nodeId;
        this.param1 = param1;
        this.operation = operation;
    }

    public ExecDomOperationMessage(int uid, int nodeId, int operation, int param1, int param2) {
        // Sets the first four values through the shorter constructor, then adds param2.
        this(uid, nodeId, operation, param1);
        this.param2 = param2;
    }

    @Override
    public String toString() {
        return "ExecDomOperationMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", nodeId=" + nodeId +
                ", operation=" + operation +
                ", param1=" + param1 +
                ", param2=" + param2 +
                ", result=" + result +
                '}';
    }
}
