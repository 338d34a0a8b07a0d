// Stand-in of the host: part of the browser-process stand-in (see BrowserProcessStandIn).
package standin;

import com.teamdev.jexplorer.internal.ipc.SocketInfo;
import com.teamdev.jexplorer.internal.ipc.ChannelType;
import com.teamdev.jexplorer.internal.ipc.message.Message;
import com.teamdev.jexplorer.internal.ipc.message.MessageSerializer;
import com.teamdev.jexplorer.internal.ipc.message.MessageType;
import com.teamdev.jexplorer.internal.ipc.message.OnHelloMessage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the browser-process stand-in: one channel of the protocol, a socket to the library's
 * server. It says hello with its SocketInfo text, writes the project's own message classes and
 * reads them back whole, in arrival order, into a queue its owner takes them from.
 */
class Connection {

    /** Marks the end of the incoming messages: the socket closed. */
    static final Message CLOSED = new OnHelloMessage(-1);

    private static final AtomicInteger uids = new AtomicInteger(1000000);

    private final Socket socket;
    private final OutputStream out;
    final BlockingQueue<Message> incoming = new LinkedBlockingQueue<Message>();

    Connection(int port, int channelId, ChannelType type, int browserId) throws IOException {
        socket = new Socket("127.0.0.1", port);
        out = socket.getOutputStream();
        write(new OnHelloMessage(uid(), new SocketInfo(channelId, type, browserId).getRepresentation()));
        Thread reader = new Thread(new Runnable() {
            public void run() {
                read();
            }
        }, "Stand-in reader " + type + " " + browserId);
        reader.setDaemon(true);
        reader.start();
    }

    static int uid() {
        return uids.incrementAndGet();
    }

    synchronized void write(Message message) {
        byte[] bytes = new byte[message.getSize()];
        message.serialize(bytes);
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            // the library closed the channel; what it no longer reads is dropped
        }
    }

    boolean isClosed() {
        return socket.isClosed();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void read() {
        MessageSerializer serializer = new MessageSerializer();
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] header = new byte[12];
                in.readFully(header);
                int dataSize = ByteBuffer.wrap(header).getInt(8);
                byte[] bytes = new byte[12 + dataSize];
                System.arraycopy(header, 0, bytes, 0, 12);
                in.readFully(bytes, 12, dataSize);
                Message message;
                try {
                    message = serializer.deserialize(bytes, bytes.length);
                } catch (IllegalArgumentException e) {
                    // a request class without an (int uid) constructor
                    MessageType type = MessageType.from(ByteBuffer.wrap(bytes).getInt(0));
                    message = create(type.getMessageClass(), ByteBuffer.wrap(bytes).getInt(4));
                    message.deserialize(bytes);
                }
                onMessage(message);
            }
        } catch (IOException e) {
            // end of stream: the library closed the channel
        }
        close();
        incoming.add(CLOSED);
    }

    /** Takes a message off the reader thread; by default it goes to the queue. */
    void onMessage(Message message) {
        incoming.add(message);
    }

    /**
     * Builds a message of the class through its constructor with the fewest parameters, every
     * argument but the uid left at its default, then sets the named fields.
     */
    static <T extends Message> T create(Class<T> type, int uid, Object... fieldsAndValues) {
        try {
            Constructor<?> shortest = null;
            for (Constructor<?> c : type.getConstructors()) {
                if (shortest == null || c.getParameterTypes().length < shortest.getParameterTypes().length) {
                    shortest = c;
                }
            }
            Class<?>[] parameters = shortest.getParameterTypes();
            Object[] args = new Object[parameters.length];
            args[0] = uid;
            for (int i = 1; i < args.length; i++) {
                args[i] = parameters[i] == boolean.class ? Boolean.FALSE
                        : parameters[i].isPrimitive() ? (Object) 0 : null;
            }
            T message = type.cast(shortest.newInstance(args));
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                set(message, (String) fieldsAndValues[i], fieldsAndValues[i + 1]);
            }
            return message;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a message field by its name. */
    @SuppressWarnings("unchecked")
    static <V> V get(Message message, String name) {
        try {
            return (V) field(message, name).get(message);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills a message field by its name. */
    static void set(Message message, String name, Object value) {
        try {
            field(message, name).set(message, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Message message, String name) {
        try {
            Field field = message.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(message.getClass().getSimpleName() + " has no field " + name, e);
        }
    }
}
