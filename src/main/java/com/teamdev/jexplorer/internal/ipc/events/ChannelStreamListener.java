/*
 * Declares two callbacks that are each handed the Channel involved, one when a channel stream is
 * accepted and one when it closes.
 */
package com.teamdev.jexplorer.internal.ipc.events;

import com.teamdev.jexplorer.internal.ipc.Channel;

import java.util.EventListener;

public interface ChannelStreamListener extends EventListener{
    void onChannelStreamAccepted(Channel channel);

    void onChannelStreamClosed(Channel channel);
}
