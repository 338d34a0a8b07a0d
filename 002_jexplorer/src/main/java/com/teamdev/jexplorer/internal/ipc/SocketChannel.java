package com.teamdev.jexplorer.internal.ipc;

import com.teamdev.jexplorer.LoggerProvider;
import com.teamdev.jexplorer.internal.BrowserEventQueue;
import com.teamdev.jexplorer.internal.ipc.events.ChannelListener;
import com.teamdev.jexplorer.internal.ipc.events.ChannelStreamAdapter;
import com.teamdev.jexplorer.internal.ipc.events.ChannelStreamListener;
import com.teamdev.jexplorer.internal.ipc.message.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

/**
 * Channel over one stream: outgoing messages are queued through the writer, and incoming ones from
 * the reader are forwarded to this channel's own listeners.
 */
public class SocketChannel implements Channel {
    static final Logger logger = LoggerProvider.getIPCLogger();
    private final ChannelStream stream;
    private final SocketInfo info;
    private final SocketChannelWriter writer;
    private final AtomicInteger pendingPosts;
    private final List<ChannelListener> listeners;
    final BrowserEventQueue eventQueue;

    public SocketChannel(ChannelStream stream, SocketInfo info, SocketChannelReader reader, SocketChannelWriter writer) {
        this.stream = stream;
        this.info = info;
        this.writer = writer;
        this.eventQueue = new BrowserEventQueue();
        this.pendingPosts = new AtomicInteger();
        this.listeners = new CopyOnWriteArrayList<ChannelListener>();
        // The loop runs over a copy of the listeners, so a listener that removes itself during
        // dispatch does not disturb the iteration; post() relies on this.
        reader.addChannelListener(new ChannelListener() {
            @Override
            public void onMessageReceived(Message message) {
                // forward incoming messages to the listeners of this channel
                for (ChannelListener listener : getChannelListeners()) {
                    listener.onMessageReceived(message);
                }
            }
        });

        // Once the stream closes, the event queue is disposed; nothing shown here recreates it.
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

    public void addChannelListener(ChannelListener listener) {
        // Registering the same listener twice has no effect, so it is notified once per message.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeChannelListener(ChannelListener listener) {
        this.listeners.remove(listener);
    }

    public List<ChannelListener> getChannelListeners() {
        return new ArrayList<ChannelListener>(listeners);
    }

    public void blockAllMessages() {
    }

    public void blockWriteMessages() {
    }

    /**
     * Polls every 25 ms until no post() call is in flight, with no upper limit. An interrupt
     * restores the flag and the wait goes on.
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

    public void send(Message message) {
        writer.write(message);
    }

    private void removeStreamListener(final ChannelStreamListener listener) {
        stream.removeChannelStreamListener(listener);
    }

    /**
     * Sends the message and blocks until a reply with the same UID and type arrives or the stream
     * closes. A reply comes back to the caller; a close throws IllegalStateException.
     */
    public <T extends Message> T post(T message) {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<T> result = new AtomicReference<T>();

        final MessageListener<T> responseListener = new MessageListener<T>(message) {
            @Override
            public void onMessage(T response) {
                result.set(response);
                latch.countDown();
            }
        };

        ChannelStreamAdapter closeListener = new ChannelStreamAdapter() {
            @Override
            public void onChannelStreamClosed(Channel channel) {
                latch.countDown();
            }
        };

        // Both listeners are registered before sending, so a reply that arrives at once is not
        // missed.
        addChannelListener(responseListener);
        final ChannelStreamAdapter streamListener = closeListener;
        final SocketChannel self = this;
        stream.addChannelStreamListener(streamListener);

        // Counts this call as in flight for waitForPendingPostRequests; the finally block always
        // undoes it, even if sending throws.
        pendingPosts.incrementAndGet();

        try {
            // keeps the TimeoutException handler valid for the compiler
            if (false) {
                throw (TimeoutException) null;
            }
            // The TimeoutException catch only takes effect if LatchUtil.await throws one; it is
            // then rethrown as ChannelException.
            send(message);
            LatchUtil.await(latch);
        } catch (TimeoutException e) {
            throw new ChannelException("Failed to post message withing a timeout.", e);
        } finally {
            //remove handlers
            removeChannelListener(responseListener);
            removeStreamListener(streamListener);

            pendingPosts.decrementAndGet();
        }

        // A null result means the close listener released the latch, not a reply.
        if (result.get() == null) {
            throw new IllegalStateException("Channel stream was closed before response has been received.");
        }

        return result.get();
    }

    @Override
    public String toString() {
        return "SocketChannel{" +
                "cid=" + info.getChannelId() +
                ", bid=" + info.getBrowserId() +
                ", type=" + info.getChannelType() +
                '}';
    }

    /**
     * Picks out the reply to one request. The UID and the type must both match, since a UID alone
     * may appear with other types.
     */
    abstract static class MessageListener<T extends Message> implements ChannelListener {
        private final Message expected;

        protected MessageListener(Message expected) {
            this.expected = expected;
        }

        @SuppressWarnings("unchecked")
        public final void onMessageReceived(Message message) {
            boolean uidMatches = (expected.getUID() == message.getUID());
            boolean typeMatches = (expected.getType() == message.getType());
            if (uidMatches && typeMatches) {
                // The unchecked cast assumes that a matching type means the same message class as
                // the request.
                onMessage((T) message);
            }
        }

        public abstract void onMessage(T response);
    }

}
