/*
 * Implements both ChannelStreamListener callbacks with empty bodies, so a subclass can override
 * only the accepted event or only the closed event.
 */
package com.teamdev.jexplorer.internal.ipc.events;

import com.teamdev.jexplorer.internal.ipc.Channel;

public abstract class ChannelStreamAdapter implements ChannelStreamListener {
    @Override
    public void onChannelStreamAccepted(Channel channel) {
    }

    @Override
    public void onChannelStreamClosed(Channel channel) {
    }
}
