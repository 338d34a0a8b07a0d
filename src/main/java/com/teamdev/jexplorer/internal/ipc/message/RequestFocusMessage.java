/*
 * Asks that a browser take focus; browserId is the only payload.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class RequestFocusMessage extends DataMessage {

    @MessageField
    private int browserId;

    
    /**
     * Leaves browserId at 0; the two-argument constructor sets it.
     */
    public RequestFocusMessage(int uid) {
        super(uid);
    }

    public RequestFocusMessage(int uid, int browserId) {
        super(uid);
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
