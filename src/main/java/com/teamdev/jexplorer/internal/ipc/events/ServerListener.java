/*
 * Declares four callbacks: server start, server stop, and a Channel connecting or disconnecting.
 */
package com.teamdev.jexplorer.internal.ipc.events;

import com.teamdev.jexplorer.internal.ipc.Channel;

public interface ServerListener {
    void onServerStarted();

    void onServerStopped();

    void onChannelConnected(Channel channel);

    void onChannelDisconnected(Channel channel);
}
