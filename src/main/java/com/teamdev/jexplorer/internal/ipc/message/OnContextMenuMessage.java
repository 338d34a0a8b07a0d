/*
 * Describes a context-menu request for one browser. The data is a context code, the x and y
 * position and an element id, all read through getters. setShowDefault writes the single boolean
 * result.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnContextMenuMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private int context;
    @MessageField
    private int x;
    @MessageField
    private int y;
    @MessageField
    private int elementId;
    @MessageField
    private boolean result;

    public OnContextMenuMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    /**
     * Every numeric field after browserId is printed inside single quotes.
     */
    public String toString() {
        return "OnContextMenu {" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", context='" + context + '\'' +
                ", x='" + x + '\'' +
                ", y='" + y + '\'' +
                ", elmenentId ='" + elementId + '\'' +
                ", result='" + result + '\'' +
                '}';
    }

    /**
     * Despite its name, this setter writes the result field, the only writable field in the class;
     * result stays false if it is never called.
     */
    public void setShowDefault(boolean result) {
        this.result = result;
    }

    public int getY() {
        return y;
    }

    public int getX() {
        return x;
    }

    public int getContext() {
        return context;
    }

    public int getElementId() {
        return elementId;
    }
}
