/*
 * Sets whether an internet feature is enabled. The feature is given as an int code with int flags,
 * either for a specific browserId or, through the four-argument overload, with browserId 0.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class SetInternetFeatureEnabledMessage extends DataMessage {

    @MessageField
    private int browserId;
    @MessageField
    private int feature;
    @MessageField
    private int flags;
    @MessageField
    private boolean enabled;

    public SetInternetFeatureEnabledMessage(int uid) {
        super(uid);
    }

    /**
     * Delegates with browserId 0, the same value the field holds when left unset. This overload
     * and the uid-only one therefore both leave browserId 0.
     */
    public SetInternetFeatureEnabledMessage(int uid, int feature, int flags, boolean enabled) {
        this(uid, 0, feature, flags, enabled);
    }

    public SetInternetFeatureEnabledMessage(int uid, int browserId, int feature, int flags, boolean enabled) {
        super(uid);
        this.browserId = browserId;
        this.feature = feature;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "SetInternetFeatureEnabledMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", feature=" + feature +
                ", flags=" + flags +
                ", enabled=" + enabled +
                '}';
    }
}
