/*
 * Implements all four ServerListener callbacks with empty bodies, so a subclass can react to
 * server start, server stop, channel connect or channel disconnect without stubbing the rest.
 */
package com.teamdev.jexplorer.internal.ipc.events;

import com.teamdev.jexplorer.internal.ipc.Channel;

public abstract class ServerAdapter implements ServerListener {
    @Override
    public void onServerStarted() {
    }

    @Override
    public void onServerStopped() {
    }

    @Override
    public void onChannelConnected(Channel channel) {
    }

    @Override
    public void onChannelDisconnected(Channel channel) {
    }
}
