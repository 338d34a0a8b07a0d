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
 * Runs on its own thread and writes queued messages to the stream in the order they were queued,
 * one at a time.
 */
public class SocketChannelWriter implements Runnable {

    private static final Logger logger = LoggerProvider.getIPCLogger();
    private SocketInfo info;
    private final ChannelStream stream;
    private final BlockingQueue<Message> queue;
    private final AtomicBoolean blocked;

    public SocketChannelWriter(ChannelStream stream) {
        this.stream = stream;
        this.blocked = new AtomicBoolean();
        this.queue = new LinkedBlockingQueue<Message>();
        // Closing the stream adds a poison message, which wakes a thread blocked in take() so the
        // loop can see the closed stream and exit.
        this.stream.addChannelStreamListener(new ChannelStreamAdapter() {
            @Override
            public void onChannelStreamClosed(Channel channel) {
                queue.add(new PoisonMessage());
            }
        });
    }

    public void setSocketInfo(SocketInfo info) {
        this.info = info;
    }

    public void blockAllMessages() {
        this.blocked.set(true);
    }

    /**
     * Only enqueues; the bytes are written later on the run() thread. After blockAllMessages(),
     * only NonBlockingMessage instances get through.
     */
    public void write(Message message) {
        if (stream.isClosed()) {
            throw new IllegalStateException("Channel is already closed.");
        }

        if (blocked.get() && !(message instanceof NonBlockingMessage)) {
            throw new IllegalStateException("Channel is being closed. All messages are blocked.");
        }

        this.queue.add(message);
    }

    public void run() {
        if (stream.isClosed()) {
            return;
        }
        OutputStream out = stream.getOutputStream();
        while (!stream.isClosed()) {
            Message message = null;
            try {
                // On interrupt the flag is restored and message stays null, so the loop just
                // checks the stream again.
                message = queue.take();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            if (message == null) {
                continue;
            }

            // The poison message is never serialized, because all of its methods throw.
            if (message instanceof PoisonMessage) {
                continue;
            }

            logger.info("WRITE: " + message.toString() + ", " + info);


            try {
                byte[] buffer = new byte[message.getSize()];
                message.serialize(buffer);
                out.write(buffer);
                out.flush();
            } catch (SocketException e) {
                logger.info("Stopping channel writer because '" + e.getMessage() + "\'");
                break;
            } catch (IOException e) {
                if (!stream.isClosed()) {
                    throw new ServerException("Failed to write bytes to socket stream.", e);
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Unexpected error in channel writer.", e);
            }
        }
        // On exit, messages still queued are dropped and the stream is closed.
        queue.clear();
        stream.close();
    }

    /**
     * Wake-up marker only; every method throws, so it must never reach serialization.
     */
    static final class PoisonMessage implements Message {

        public int getUID() {
            throw new UnsupportedOperationException();
        }

        public MessageType getType() {
            throw new UnsupportedOperationException();
        }

        public int getSize() {
            throw new UnsupportedOperationException();
        }

        public void serialize(byte[] buffer) {
            throw new UnsupportedOperationException();
        }

        public void deserialize(byte[] buffer) {
            throw new UnsupportedOperationException();
        }
    }

}
