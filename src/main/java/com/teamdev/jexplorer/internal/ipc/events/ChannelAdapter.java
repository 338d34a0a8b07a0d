/*
 * Gives ChannelListener an empty onMessageReceived, so a subclass overrides it only when it needs
 * to react.
 */
package com.teamdev.jexplorer.internal.ipc.events;

import com.teamdev.jexplorer.internal.ipc.message.Message;

public abstract class ChannelAdapter implements ChannelListener {
    @Override
    public void onMessageReceived(Message message) {
    }
}
