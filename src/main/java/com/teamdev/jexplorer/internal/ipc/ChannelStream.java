/*
 * A two-way byte stream that a channel is bound to through accept. Server calls accept after the
 * handshake and listens for accepted and closed events.
 */
package com.teamdev.jexplorer.internal.ipc;

import com.teamdev.jexplorer.internal.ipc.events.ChannelStreamListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface ChannelStream {

    boolean isClosed();

    void close();

    void accept(Channel channel);

    InputStream getInputStream();

    OutputStream getOutputStream();

    void addChannelStreamListener(ChannelStreamListener listener);

    void removeChannelStreamListener(ChannelStreamListener listener);

    List<ChannelStreamListener> getChannelStreamListeners();

}
