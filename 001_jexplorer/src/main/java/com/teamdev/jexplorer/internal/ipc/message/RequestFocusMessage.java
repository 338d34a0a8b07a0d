package com.teamdev.jexplorer.internal.ipc.message;

public class RequestFocusMessage extends DataMessage {

    @MessageField
    private int browserId;

    
    /**
     * browserId stays 0 with this constructor; use the two-argument form to set it.
     */
    public RequestFocusMessage(int type) {
        super(type);
    }

    public RequestFocusMessage(int type, int browserId) {
        super(type);
        this.browserId = browserId;
    }

    @Override
    public String toString() {
        return "RequestFocusMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId;
    }
}
