/*
 * Carries the data for activating a browser as message fields on top of DataMessage: an int
 * browser id, canvas and window handles held as longs, and a fixStylesOnly flag. toString prints
 * the type and uid from the base, then these four values.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class ActivateBrowserMessage extends DataMessage {

    @MessageField
    private int browserId;

    @MessageField
    private long canvasId;

    @MessageField
    private long windowId;

    @MessageField
    private boolean fixStylesOnly;

    /**
     * Sets only the uid and leaves the four fields unassigned.
     */
    public ActivateBrowserMessage(int uid) {
        super(uid);
    }

    public ActivateBrowserMessage(int uid, int browserId, long canvasId, long windowId, boolean fixStylesOnly) {
        super(uid);
        this.browserId = browserId;
        this.canvasId = canvasId;
        this.windowId = windowId;
        this.fixStylesOnly = fixStylesOnly;
    }


    @Override
    public String toString() {
        return "ActivateBrowserMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", canvasId=" + canvasId +
                ", browserId=" + browserId +
                ", windowId=" + windowId +
                ", fixStylesOnly=" + fixStylesOnly +
                '}';
    }
}
