/*
 * Declares a single callback that is handed each received Message.
 */
package com.teamdev.jexplorer.internal.ipc.events;

import com.teamdev.jexplorer.internal.ipc.message.Message;

public interface ChannelListener {
    void onMessageReceived(Message message);
}
