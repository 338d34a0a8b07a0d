/*
 * Names the three kinds of channel peers.
 */
package com.teamdev.jexplorer.internal.ipc;

public enum ChannelType {
    Main,

    Render,

    Browser;

    /**
     * Matches names without regard to case, so "render" gives Render.
     */
    public static ChannelType from(String value) {
        for (ChannelType t : ChannelType.values()) {
            if (t.toString().equalsIgnoreCase(value)) {
                return t;
            }
        }
        // A null or unmatched value ends the loop and throws here.
        throw new IllegalArgumentException(value);
    }
}
