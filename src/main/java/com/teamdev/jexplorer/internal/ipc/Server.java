/*
 * Runs a loopback TCP server that turns each accepted socket into a channel after a hello
 * handshake. start binds the socket, notifies listeners, then loops on accept on the calling
 * thread until stop closes the socket. Each connection gets one stream shared by a reader and a
 * writer. The reader's first OnHelloMessage supplies the socket info that builds the
 * SocketChannel. Stream events are relayed to ServerListeners as connect and disconnect calls.
 */
package com.teamdev.jexplorer.internal.ipc;

import com.teamdev.jexplorer.LoggerProvider;
import com.teamdev.jexplorer.internal.ipc.events.ChannelListener;
import com.teamdev.jexplorer.internal.ipc.events.ChannelStreamAdapter;
import com.teamdev.jexplorer.internal.ipc.events.ServerListener;
import com.teamdev.jexplorer.internal.ipc.message.Message;
import com.teamdev.jexplorer.internal.ipc.message.OnHelloMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class Server {

    private static final Logger logger = LoggerProvider.getIPCLogger();

    /**
     * Copy-on-write, so listeners can be added or removed from other threads while events are
     * being dispatched.
     */
    private final List<ServerListener> listeners = new CopyOnWriteArrayList<ServerListener>();
    private ServerSocket serverSocket;

    /**
     * Duplicates are skipped, so each listener receives each event at most once.
     */
    public void addServerListener(ServerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeServerListener(ServerListener listener) {
        listeners.remove(listener);
    }

    public List<ServerListener> getServerListeners() {
        return new ArrayList<ServerListener>(listeners);
    }

    /**
     * Returns 0 before start or after a failed bind. After start(0), it reports the port the
     * system actually picked.
     */
    public int getPort() {
        if (serverSocket != null) {
            return serverSocket.getLocalPort();
        }
        return 0;
    }

    /**
     * Blocks the caller for the whole life of the server. A second call while it is running
     * returns at once. A backlog of 0 leaves the queue length to the platform default.
     */
    public void start(int port) {
        if (isStarted()) {
            return;
        }

        try {
            serverSocket = new ServerSocket(port, 0,
                    InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new ServerException("Failed to create socket at port: " + port, e);
        }

        // Listeners hear about the start before the first accept, so they can read getPort while
        // the server waits for clients.
        for (ServerListener listener : getServerListeners()) {
            listener.onServerStarted();
        }

        Socket socket;
        while (true) {

            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                // stop closes the socket, which makes accept fail. That failure counts as a normal
                // shutdown only when the socket is already closed; any other failure is rethrown.
                if (!serverSocket.isClosed()) {
                    throw new ServerException("Failed to accept client connection.", e);
                }
                // stop has told the listeners already.
                break;
            }

            // Each client connection gets its own stream, writer and reader.
            final SocketChannelStream stream = new SocketChannelStream(socket);
            stream.addChannelStreamListener(new ChannelStreamAdapter() {
                @Override
                public void onChannelStreamClosed(Channel channel) {
                    logger.info("Channel is closed: " + channel);
                    for (ServerListener listener : getServerListeners()) {
                        listener.onChannelDisconnected(channel);
                    }
                }

                @Override
                public void onChannelStreamAccepted(Channel channel) {
                    logger.info("Channel is accepted: " + channel);
                    for (ServerListener listener : getServerListeners()) {
                        listener.onChannelConnected(channel);
                    }
                }
            });

            final SocketChannelWriter writer = new SocketChannelWriter(stream);

            final SocketChannelReader reader = new SocketChannelReader(stream);
            // Handshake: the first OnHelloMessage decides the connection. Valid socket info
            // configures the reader and the writer, then binds a new channel to the stream.
            // Unparseable info closes the stream. In both cases the listener removes itself, so
            // later hello messages are ignored.
            reader.addChannelListener(new ChannelListener() {
                @Override
                public void onMessageReceived(Message message) {
                    if (message instanceof OnHelloMessage) {
                        OnHelloMessage hello = (OnHelloMessage) message;
                        SocketInfo socketInfo =
                                SocketInfo.create(hello.getMessage());
                        if (socketInfo != null) {
                            reader.setSocketInfo(socketInfo);
                            writer.setSocketInfo(socketInfo);

                            Channel channel = new SocketChannel(stream, socketInfo, reader, writer);
                            stream.accept(channel);

                        } else {
                            stream.close();
                        }
                        reader.removeChannelListener(this);
                    }
                }
            });

            // The reader and the writer run on their own threads, so the accept loop moves
            // straight on to the next client.
            new Thread(reader, "Socket Reader").start();
            new Thread(writer, "Socket Writer").start();
        }
    }

    public boolean isStarted() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    /**
     * Closing the socket also releases the thread blocked in start. If close fails, the exception
     * propagates and listeners never hear onServerStopped.
     */
    public void stop() {
        if (isStarted()) {
            logger.info("Stopping Server...");

            try {
                serverSocket.close();
            } catch (IOException e) {
                throw new ServerException("Failed to close socket connection.", e);
            }
            for (ServerListener listener : getServerListeners()) {
                listener.onServerStopped();
            }
            logger.info("Stopping Server... [DONE]");
        }
    }

}
