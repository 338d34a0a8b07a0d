/*
 * Adapts a Socket to ChannelStream: isClosed and the I/O streams come straight from the socket,
 * and listeners hear when a channel is accepted and when the socket closes. accept records the
 * channel that later close notifications pass to listeners.
 */
package com.teamdev.jexplorer.internal.ipc;

import com.teamdev.jexplorer.internal.ipc.events.ChannelStreamListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SocketChannelStream implements ChannelStream {

    /**
     * Null until accept is called; close listeners receive whatever is stored here.
     */
    private Channel channel;
    private final Socket socket;
    private final List<ChannelStreamListener> listeners;

    protected SocketChannelStream(Socket socket) {
        this.socket = socket;
        this.listeners = new ArrayList<ChannelStreamListener>();
    }

    public boolean isClosed() {
        return socket.isClosed();
    }

    /**
     * Synchronized together with the isClosed check, so two threads closing at once notify the
     * listeners only once. If socket.close throws, the exception is rethrown unchecked and no
     * listener is notified.
     */
    public synchronized void close() {
        if (!isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            // Iterating a copy lets listeners add or remove listeners while being notified.
            List<ChannelStreamListener> listenersCopy = getChannelStreamListeners();
            for (ChannelStreamListener listener : listenersCopy) {
                listener.onChannelStreamClosed(channel);
            }
        }
    }

    public void accept(Channel channel) {
        this.channel = channel;
        List<ChannelStreamListener> listenersCopy = getChannelStreamListeners();
        for (ChannelStreamListener listener : listenersCopy) {
            listener.onChannelStreamAccepted(channel);
        }
    }

    public void addChannelStreamListener(ChannelStreamListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChannelStreamListener(ChannelStreamListener listener) {
        listeners.remove(listener);
    }

    public List<ChannelStreamListener> getChannelStreamListeners() {
        return new ArrayList<ChannelStreamListener>(listeners);
    }

    /**
     * Socket I/O failures are rethrown as RuntimeException, so callers need not declare
     * IOException.
     */
    public InputStream getInputStream() {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public OutputStream getOutputStream() {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
