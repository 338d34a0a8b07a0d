/*
 * Turns one callback type on or off for a browser, carrying the browser id, the callback type and
 * an enable flag as message fields.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class EnableCallbacksMessage extends DataMessage {

    @MessageField
    private int browserId;

    @MessageField
    private int callbackType;

    @MessageField
    private boolean enable;

    /**
     * The two constants are distinct bits, so KeyFilteringCallback | InternetSecurityCallback
     * gives 1 | 2 = 3.
     */
    public static final int KeyFilteringCallback = 1;
    public static final int InternetSecurityCallback = 1 << 1;


    public EnableCallbacksMessage(int uid) {
        super(uid);
    }

    /**
     * Chains to the uid-only constructor, then assigns the three fields.
     */
    public EnableCallbacksMessage(int uid, int browserId, int callbackType, boolean enable) {
        this(uid);
        this.browserId = browserId;
        this.callbackType = callbackType;
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "EnableCallbacksMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", callbackType=" + callbackType +
                ", enable=" + enable +
                '}';
    }
}
