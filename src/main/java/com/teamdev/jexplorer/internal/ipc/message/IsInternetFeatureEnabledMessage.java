/*
 * Asks whether feature code feature, qualified by flags, is enabled for one browser; the boolean
 * reply fills result.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Asks whether an internet feature is enabled.
 */
public class IsInternetFeatureEnabledMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private int feature;
    @MessageField
    private int flags;

    // Response
    @MessageField
    private boolean result;

    public IsInternetFeatureEnabledMessage(int uid) {
        super(uid);
    }

    /**
     * feature and flags are taken as given, with no checks here.
     */
    public IsInternetFeatureEnabledMessage(int uid, int browserId, int feature, int flags) {
        super(uid);
        this.browserId = browserId;
        this.feature = feature;
        this.flags = flags;
    }

    /**
     * Returns false before a reply is read in, which is the same value as a disabled feature.
     */
    public boolean getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "IsInternetFeatureEnabledMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", feature=" + feature +
                ", flags=" + flags +
                ", result=" + result +
                '}';
    }
}
