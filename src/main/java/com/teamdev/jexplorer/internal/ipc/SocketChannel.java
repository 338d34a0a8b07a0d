/*
 * Wraps a stream, its reader and its writer as one channel. Each message the reader parses goes
 * through a listener set up in the constructor to this channel's own listeners, and synchronous
 * messages are then written back through the writer. post sends a request and blocks until a reply
 * with the same UID and type arrives or the stream closes, and it counts itself in pendingPosts
 * while it waits. Closing the stream disposes the event queue that keeps synchronous callbacks in
 * order.
 */
package com.teamdev.jexplorer.internal.ipc;

import com.teamdev.jexplorer.LoggerProvider;
import com.teamdev.jexplorer.internal.BrowserEventQueue;
import com.teamdev.jexplorer.internal.ipc.events.ChannelListener;
import com.teamdev.jexplorer.internal.ipc.events.ChannelStreamAdapter;
import com.teamdev.jexplorer.internal.ipc.events.ChannelStreamListener;
import com.teamdev.jexplorer.internal.ipc.message.Message;
import com.teamdev.jexplorer.internal.ipc.message.MessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Real socket-based channel.
 */
public class SocketChannel implements Channel {

    final static Logger log = LoggerProvider.getIPCLogger();

    private final ChannelStream stream;
    private final SocketInfo info;
    private final SocketChannelWriter writer;
    /**
     * Counts the post calls that are between registering their listeners and cleaning up.
     * waitForPendingPostRequests polls it until it drops back to zero.
     */
    private final AtomicInteger pendingPosts;
    /**
     * Copy-on-write, so the reader thread can iterate while other threads add or remove listeners,
     * such as the temporary ones post registers.
     */
    private final List<ChannelListener> listeners;
    /**
     * Runs synchronous callbacks one after another; disposed when the stream closes.
     */
    final BrowserEventQueue eventQueue;

    public SocketChannel(ChannelStream stream, SocketInfo info, SocketChannelReader reader, SocketChannelWriter writer) {
        this.stream = stream;
        this.info = info;
        this.writer = writer;
        this.eventQueue = new BrowserEventQueue();
        this.pendingPosts = new AtomicInteger();
        this.listeners = new CopyOnWriteArrayList<ChannelListener>();
        // Each message the reader parses arrives here on the reader's thread.
        reader.addChannelListener(new ChannelListener() {
            public void onMessageReceived(final Message message) {
                final MessageType type = message.getType();
                if (type.isCallback() && type.isSynchronous()) {
                    // Callback should be dispatched at
                    // the same order as it was received.
                    eventQueue.invokeLater(new Runnable() {
                        public void run() {
                            dispatch(message);
                        }
                    });
                } else {
                    // Other messages are handled directly on the reader's thread, so a slow
                    // listener delays the reading of the messages that follow.
                    dispatch(message);
                }
            }

            private void dispatch(Message message) {
                List<ChannelListener> listenersCopy = getChannelListeners();
                for (ChannelListener listener : listenersCopy) {
                    // A listener that throws is logged and skipped, so the remaining listeners
                    // still see the message and a synchronous reply is still sent.
                    try {
                        listener.onMessageReceived(message);
                    } catch (Exception e) {
                        log.log(Level.SEVERE, "Failed to process message.", e);
                    }
                }
                // A synchronous message is written back as the reply only after every listener has
                // run on it.
                if (message.getType().isSynchronous()) {
                    send(message);
                }
            }
        });
        // Once the stream is closed no more callbacks can arrive, so the queue is disposed.
        stream.addChannelStreamListener(new ChannelStreamAdapter() {
            @Override
            public void onChannelStreamClosed(Channel channel) {
                eventQueue.dispose();
            }
        });
    }

    public long getChannelId() {
        return info.getChannelId();
    }

    public long getBrowserId() {
        return info.getBrowserId();
    }

    public boolean isClosed() {
        return stream.isClosed();
    }

    public ChannelType getType() {
        return info.getChannelType();
    }

    /**
     * Duplicates are ignored, so a listener registered twice is notified once.
     */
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

    public void blockAllMessages() {
    }

    public void blockWriteMessages() {
    }

    /**
     * Polls every 25 ms until every post in flight has finished, whether by reply, by timeout or
     * because the stream closed. On interrupt the flag is restored and polling continues.
     */
    public void waitForPendingPostRequests() {
        while (pendingPosts.get() != 0) {
            try {
                TimeUnit.MILLISECONDS.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void close() {
    }

    /**
     * The writer throws IllegalStateException if the stream is already closed, or if the writer
     * has been blocked and the message is not a NonBlockingMessage.
     */
    public void send(Message message) {
        writer.write(message);
    }

    private void removeStreamListener(ChannelStreamListener listener) {
        stream.removeChannelStreamListener(listener);
    }

    /**
     * Blocks until the reply to message arrives and returns it cast to the request's type. A
     * timeout from LatchUtil.await becomes ChannelException, and a stream closed before any reply
     * arrives becomes IllegalStateException.
     */
    public <T extends Message> T post(final T message) {
        // Released exactly once, either by the reply or by the stream closing.
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<Message> response = new AtomicReference<Message>();

        final SyncResponseListener<T> responseListener = new SyncResponseListener<T>(message) {
            public void handleResponse(T message) {
                response.set(message);
                latch.countDown();
            }
        };
        final ChannelStreamAdapter closeListener = new ChannelStreamAdapter() {
            public void onChannelStreamClosed(Channel channel) {
                //Fire latch if socket is closed
                //otherwise latch.await would wait for response forever
                //but it will never come as socket is closed
                latch.countDown();
            }
        };

        // Registered before sending, because a reply read before registration would reach no
        // listener and the wait would last until timeout or close.
        addChannelListener(responseListener);
        stream.addChannelStreamListener(closeListener);
        pendingPosts.incrementAndGet();

        try {
            // keeps the TimeoutException handler valid for the compiler: LatchUtil.await throws it
            // undeclared
            if (false) {
                throw (TimeoutException) null;
            }
            send(message);
            LatchUtil.await(latch);
        } catch (TimeoutException e) {
            throw new ChannelException("Failed to post message withing a timeout.", e);
        } finally {
            removeChannelListener(responseListener);
            removeStreamListener(closeListener);
            pendingPosts.decrementAndGet();
        }

        // A null response means the close listener released the latch, not a reply.
        if (response.get() == null) {
            throw new IllegalStateException("Channel stream was closed before response has been received.");
        }

        return (T) response.get();
    }

    @Override
    public String toString() {
        // Produces text like SocketChannel{cid=3, bid=-1, type=...}, where -1 is the unknown
        // browser id.
        final StringBuilder sb = new StringBuilder();
        sb.append("SocketChannel");
        sb.append("{cid=").append(info.getChannelId());
        sb.append(", bid=").append(info.getBrowserId());
        sb.append(", type=").append(info.getChannelType());
        sb.append('}');
        return sb.toString();
    }

    /**
     * Pairs a reply with its request: only a message with the same UID and the identical type
     * reaches handleResponse, and every other message is ignored.
     */
    private static abstract class SyncResponseListener<T extends Message> implements ChannelListener {

        private final Message request;

        protected SyncResponseListener(Message request) {
            this.request = request;
        }

        public final void onMessageReceived(Message message) {
            final boolean matchCounterpart = request.getUID() == message.getUID();
            final boolean matchType = request.getType() == message.getType();
            if (!matchCounterpart || !matchType) {
                return;
            }
            handleResponse((T) message);
        }

        public abstract void handleResponse(T message);
    }
}
