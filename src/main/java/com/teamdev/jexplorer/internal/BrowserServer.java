package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.BrowserException;
import com.teamdev.jexplorer.LoggerProvider;
import com.teamdev.jexplorer.internal.ipc.Channel;
import com.teamdev.jexplorer.internal.ipc.ChannelType;
import com.teamdev.jexplorer.internal.ipc.LatchUtil;
import com.teamdev.jexplorer.internal.ipc.Server;
import com.teamdev.jexplorer.internal.ipc.ServerException;
import com.teamdev.jexplorer.internal.ipc.events.ServerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

/**
 * Browser connection server.
 * Initializes an internal server for exchange data with browsing process.
 * Tracks connection of the main channel and channels of browser windows.
 * Stores and provides access to channels.
 * The server is stopped when the main channel is disconnected.
 */
public class BrowserServer {
    static final Logger logger = LoggerProvider.getIPCLogger();
    final Server server;
    private volatile Channel mainChannel;
    private final List<Channel> channels;

    public BrowserServer() {
        RuntimeInitializer.getInstance().initialize();
        channels = new CopyOnWriteArrayList<Channel>();
        server = new Server();
        // A Main channel replaces mainChannel and Browser channels are appended; other channel
        // types are ignored. Nothing here removes a channel from the list.
        server.addServerListener(new ServerAdapter() {
            public final void onChannelConnected(Channel channel) {
                if (channel.getType() == ChannelType.Main) {
                    mainChannel = channel;
                } else if (channel.getType() == ChannelType.Browser) {
                    channels.add(channel);
                }
            }

            public final void onChannelDisconnected(Channel channel) {
                if (channel.getType() == ChannelType.Main) {
                    // Losing the main channel stops the server. This lets the server thread finish
                    // and lets join() return.
                    server.stop();
                }
            }
        });
    }

    /**
     * Starts browsing server on the specified port in a separate daemon
     * thread and waits up to 15 seconds until it is started.
     *
     * @param port IPC port
     */
    public void start(final int port) {
        // Carries a start failure from the server thread back to the calling thread.
        final AtomicReference<ServerException> reference =
                new AtomicReference<ServerException>();
        final CountDownLatch latch = new CountDownLatch(1);
        Thread t = new Thread(new Runnable() {
            public final void run() {
                final ServerStartListener listener = new
                        ServerStartListener(server, latch);
                server.addServerListener(listener);
                try {
                    // Blocks until the server stops, so the log line below marks shutdown, not
                    // startup.
                    server.start(port);
                    logger.info("Server is stopped");
                } catch (Exception e) {
                    reference.set(new ServerException("Failed to start IPC " +
                            "server.", e));
                    // On failure, counting down releases the caller at once instead of leaving it
                    // to wait out the timeout.
                    latch.countDown();
                }
            }
        });
        t.setName("IPC Server Thread");
        t.setDaemon(true);
        t.start();
        try {
            // keeps the TimeoutException handler valid for the compiler: LatchUtil.await throws it
            // undeclared
            if (false) {
                throw (TimeoutException) null;
            }
            // A timeout is reported as BrowserException. A recorded start failure is rethrown
            // below as ServerException.
            LatchUtil.await(latch, 15);
        } catch (TimeoutException exc) {
            throw new BrowserException("Failed to start Server withing a timeout.",
                    exc);
        }
        // Checked only after the wait, because a failure is what counted the latch down.
        ServerException exception = reference.get();
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Blocks the calling thread until the server is stopped.
     */
    public void join() {
        // Polls every 100 ms until the server reports stopped. Interrupts are re-flagged and
        // otherwise ignored.
        while (isStarted()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Checks whether Server is started or not. The method returns the result
     * of execution of the embedded <code>Server.isStarted()</code> method.
     *
     * @return flag indicating that server is started or not
     */
    public boolean isStarted() {
        return server.isStarted();
    }

    /**
     * Waits until the main channel is connected.
     */
    public void waitConnection() {
        // Polls every 50 ms with no timeout and returns only once a Main channel has connected.
        while (mainChannel == null) {
            try {
                TimeUnit.MILLISECONDS.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Waits until the client channel with the given browser id is connected
     * and returns it.
     *
     * @param browserId browser id
     * @return the found client channel
     */
    public Channel waitChannel(int browserId) {
        // Polls every 10 ms with no timeout, so an id that never connects blocks the caller
        // indefinitely.
        while (!hasChannel(browserId)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return getChannel(browserId);
    }

    /**
     * Gets the IPC server instance.
     *
     * @return the IPC server instance
     */
    public Server getServer() {
        return server;
    }

    /**
     * Gets the main channel.
     *
     * @return the main channel
     */
    public Channel getMainChannel() {
        return mainChannel;
    }

    /**
     * Checks whether client channel exists or not by browser id. The method
     * iterates through the list of the client channels with the available
     * connections on the IPC server and returns true or false.
     *
     * @param browserId browser id
     * @return boolean flag which indicates does such channel exists or not
     */
    public boolean hasChannel(int browserId) {
        for (Channel c : getChannels()) {
            if (c.getBrowserId() == browserId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the list of client channels.
     *
     * @return list of client channels.
     */
    public List<Channel> getChannels() {
        // Returns a copy, so callers iterating the result do not see channels that connect
        // afterwards.
        return new ArrayList<Channel>(channels);
    }

    /**
     * Gets the client channel by browser id.
     *
     * @param browserId browser id
     * @return found client channel, or null
     */
    public Channel getChannel(int browserId) {
        // Returns the first channel with a matching browser id, or null if none has connected.
        for (Channel c : getChannels()) {
            if (c.getBrowserId() == browserId) {
                return c;
            }
        }
        return null;
    }
}
