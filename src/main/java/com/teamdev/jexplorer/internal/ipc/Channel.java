/*
 * Describes one IPC connection to a peer, identified by channel and browser ids and typed. Through
 * it callers send and post messages, manage listeners, block, drain and close.
 */
package com.teamdev.jexplorer.internal.ipc;

import com.teamdev.jexplorer.internal.ipc.events.ChannelListener;

import java.util.List;

public interface Channel extends Sender {

    long getChannelId();

    long getBrowserId();

    boolean isClosed();

    ChannelType getType();

    void addChannelListener(ChannelListener listener);

    void removeChannelListener(ChannelListener listener);

    List<ChannelListener> getChannelListeners();

    /**
     * Blocks all messages.
     */
    void blockAllMessages();

    /**
     * Wait for all current post requests to complete.
     */
    void waitForPendingPostRequests();

    void close();

}
