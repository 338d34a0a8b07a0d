/*
 * Runs on its own thread. It reads raw bytes from the stream's input, cuts them into messages with
 * MessagesBufferIterator, and hands each message to every registered listener on this same thread.
 * Bytes of a message that is not yet complete are carried over to the next read. When reading
 * ends, the listeners are dropped and the stream is closed, which fires the stream's close
 * listeners.
 */
package com.teamdev.jexplorer.internal.ipc;

import com.teamdev.jexplorer.LoggerProvider;
import com.teamdev.jexplorer.internal.ipc.events.ChannelListener;
import com.teamdev.jexplorer.internal.ipc.message.Message;
import com.teamdev.jexplorer.internal.ipc.message.MessagesBufferIterator;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads messages from the channel stream and dispatches them to listeners.
 */
public class SocketChannelReader implements Runnable {

    private static final Logger log = LoggerProvider.getIPCLogger();

    /**
     * Set through setSocketInfo and used only in log lines; printed as null if never set.
     */
    private SocketInfo info;
    private final ChannelStream stream;
    /**
     * Copied before each dispatch, so a listener may remove itself while handling a message.
     */
    private final List<ChannelListener> listeners;

    public SocketChannelReader(ChannelStream stream) {
        this.stream = stream;
        this.listeners = new ArrayList<ChannelListener>();
    }

    public void setSocketInfo(SocketInfo info) {
        this.info = info;
    }

    public void addChannelListener(ChannelListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChannelListener(ChannelListener listener) {
        listeners.remove(listener);
    }

    public List<ChannelListener> getChannelListeners() {
        return new ArrayList<ChannelListener>(listeners);
    }

    /**
     * Reads until end of stream or a read error, then drops all listeners. Closing the stream
     * after that notifies its close listeners.
     */
    public void run() {
        InputStream inputStream = stream.getInputStream();
        DataInputStream input = new DataInputStream(inputStream);

        // Reads up to 1024 bytes at a time, so a longer message builds up in messageBuffer over
        // several reads.
        byte[] newBytes = new byte[1024];
        ByteArrayOutputStream messageBuffer = new ByteArrayOutputStream();
        while (true) {
            try {
                int actuallyBytesReadCount;
                while ((actuallyBytesReadCount = input.read(newBytes)) != -1) {
                    messageBuffer.write(newBytes, 0, actuallyBytesReadCount);
                    // The whole buffer is parsed again on each read. For example, if 1024 bytes
                    // hold one full 600-byte message and 424 bytes of the next, the first message
                    // is dispatched and the 424 bytes stay for the next read.
                    MessagesBufferIterator bufferIterator = new MessagesBufferIterator(messageBuffer.toByteArray());
                    while (bufferIterator.hasNext()) {
                        Message message;
                        try {
                            message = bufferIterator.next();
                        } catch (Exception e) {
                            // hasNext() took the message's bytes, so only this message is lost.
                            log.log(Level.SEVERE, "Failed to read message.", e);
                            continue;
                        }
                        log.info("READ:  " + message.toString() + ", " + info);
                        List<ChannelListener> listenersCopy = getChannelListeners();
                        // Listeners run in registration order, and one that throws is logged while
                        // the rest still run.
                        for (ChannelListener listener : listenersCopy) {
                            try {
                                listener.onMessageReceived(message);
                            } catch (Exception e) {
                                log.log(Level.SEVERE, "Failed to process message.", e);
                            }
                        }
                    }

                    // Keep the bytes of an incomplete message for the next read.
                    byte[] leftBytes = bufferIterator.getLeftBytes();
                    messageBuffer.reset();
                    messageBuffer.write(leftBytes, 0, leftBytes.length);
                }

                // End of stream reached.
                break;
            } catch (SocketException e) {
                // A socket exception ends reading quietly and is treated as the socket having
                // closed.
                log.info("Stopping channel reader because '" + e.getMessage() + '\'');
                // Socket closed.
                break;
            } catch (IOException e) {
                // An IOException on an open stream closes the stream and ends run with
                // ServerException, skipping the cleanup below. On a stream that is already closed,
                // the outer loop goes round again.
                if (!stream.isClosed()) {
                    listeners.clear();
                    stream.close();
                    throw new ServerException("Failed to read bytes from socket stream.", e);
                }
            } catch (Exception e) {
                // Any other error is logged, and reading resumes with the same buffer.
                log.log(Level.SEVERE, "Unexpected error in channel reader.", e);
            }
        }

        // Reached after end of stream or a socket exception. Closing the stream notifies its
        // listeners, which for example releases any post still waiting for a reply.
        listeners.clear();
        stream.close();
    }
}
