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

    public SetInternetFeatureEnabledMessage(int type) {
        super(type);
    }

    /**
     * Passes browserId 0; this form carries no browser id of its own.
     */
    public SetInternetFeatureEnabledMessage(int type, int feature, int flags, boolean enabled) {
        this(type, 0, feature, flags, enabled);
    }

    /**
     * Argument order is browserId, feature, flags, enabled; the ints are adjacent, so a swapped
     * call still compiles.
     */
    public SetInternetFeatureEnabledMessage(int type, int browserId, int feature, int flags, boolean enabled) {
        super(type);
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
