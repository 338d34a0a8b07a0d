package com.teamdev.jexplorer.internal.ipc;

import com.teamdev.jexplorer.LoggerProvider;
import com.teamdev.jexplorer.internal.ipc.events.ChannelStreamAdapter;
import com.teamdev.jexplorer.internal.ipc.message.Message;
import com.teamdev.jexplorer.internal.ipc.message.MessageType;
import com.teamdev.jexplorer.internal.ipc.message.NonBlockingMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Socket writer.
 * <p>
 *     Used by socket channel to write message bytes to the socket's output stream.
 *     All write requests are queued and executed in the socket writer working thread.
 */
public class SocketChannelWriter implements Runnable {

    private static final Logger log = LoggerProvider.getIPCLogger();

    private SocketInfo info;
    private final ChannelStream stream;
    /**
     * An unbounded queue, so write never blocks the caller.
     */
    private final BlockingQueue<Message> queue;
    private final AtomicBoolean blocked;

    public SocketChannelWriter(ChannelStream stream) {
        this.stream = stream;
        this.blocked = new AtomicBoolean();
        this.queue = new LinkedBlockingQueue<Message>();
        this.stream.addChannelStreamListener(new ChannelStreamAdapter() {
            @Override
            public void onChannelStreamClosed(Channel channel) {
                // Wakes up the writer thread waiting on the queue.
                queue.add(new ShutdownMessage());
            }
        });
    }

    public void setSocketInfo(SocketInfo info) {
        this.info = info;
    }

    public void blockAllMessages() {
        blocked.set(true);
    }

    /**
     * Only enqueues the message. Throws IllegalStateException if the stream is closed, or if
     * writing is blocked and the message is not a NonBlockingMessage. A queued message is dropped
     * if the stream closes before the writer takes it.
     */
    public void write(Message message) {
        // Stream is already closed.
        if (stream.isClosed()) {
            throw new IllegalStateException("Channel is already closed.");
        }
        // Writer is being closed. Every message is blocked, except of
        // NonBlockingMessage instances.
        if (blocked.get()) {
            if (!(message instanceof NonBlockingMessage)) {
                throw new IllegalStateException("Channel is being closed. All messages are blocked.");
            }
        }
        this.queue.add(message);
    }

    public void run() {
        // This may happen. Stream can be closed before writer thread started.
        if (stream.isClosed()) {
            return;
        }

        final OutputStream outputStream = stream.getOutputStream();
        boolean interrupted = false;
        // The close listener queues a ShutdownMessage, so take() returns and this check ends the
        // loop.
        while (!stream.isClosed()) {
            Message message = null;
            try {
                message = queue.take();
            } catch (InterruptedException e) {
                // The flag is restored once the loop ends: set, it would make every take() throw.
                interrupted = true;
            }

            // A null message means take() was interrupted.
            if (message == null || message instanceof ShutdownMessage) {
                // Nothing to write; re-check whether the stream is closed.
                continue;
            }

            log.info("WRITE: " + message.toString() + ", " + info);

            try {
                // The buffer is sized exactly by getSize, and serialize fills it.
                byte[] bytes = new byte[message.getSize()];
                message.serialize(bytes);

                // Only this thread writes. Each message goes out in one write followed by a flush,
                // so messages never interleave.
                outputStream.write(bytes);
                outputStream.flush();
            } catch (SocketException e) {
                log.info("Stopping channel writer because '" + e.getMessage() + '\'');
                // Socket closed.
                break;
            } catch (IOException e) {
                // While the stream is open this closes it and ends run with ServerException. Once
                // it is closed the loop exits on the next check.
                if (!stream.isClosed()) {
                    queue.clear();
                    stream.close();
                    throw new ServerException("Failed to write bytes to socket stream.", e);
                }
            } catch (Exception e) {
                log.log(Level.SEVERE, "Unexpected error in channel writer.", e);
            }
        }
        // Unsent messages are discarded. close does nothing if the stream is already closed.
        queue.clear();
        stream.close();
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Only a wake-up marker for the writer thread. It is never written, and every method throws.
     */
    private static final class ShutdownMessage implements Message {
        public int getUID() { throw new UnsupportedOperationException(); }
        public MessageType getType() { throw new UnsupportedOperationException(); }
        public int getSize() { throw new UnsupportedOperationException(); }
        public void serialize(byte[] buffer) { throw new UnsupportedOperationException(); }
        public void deserialize(byte[] bytes) { throw new UnsupportedOperationException(); }
    }
}
