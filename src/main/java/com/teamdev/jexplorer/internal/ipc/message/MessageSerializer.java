package com.teamdev.jexplorer.internal.ipc.message;

import java.nio.ByteBuffer;

/**
 * Finds whole messages at the head of a byte buffer and builds them from their bytes.
 */
public class MessageSerializer {

    private static final int HEADER_SIZE = 12;

    /**
     * Returns the size of the first message in the buffer, or 0 when it has not arrived whole.
     */
    public int getMessageSize(byte[] buffer) {
        if (buffer.length < HEADER_SIZE) {
            return 0;
        }
        // type and uid come first; the data length is the third int of the header
        int size = HEADER_SIZE + ByteBuffer.wrap(buffer).getInt(8);
        return size <= buffer.length ? size : 0;
    }

    /**
     * Builds the message of the header's type through its (int uid) constructor and lets it read
     * the bytes.
     */
    public Message deserialize(byte[] buffer, int size) {
        ByteBuffer header = ByteBuffer.wrap(buffer, 0, size);
        int typeValue = header.getInt();
        int uid = header.getInt();
        MessageType type = MessageType.from(typeValue);
        if (type == null) {
            throw new IllegalArgumentException("Unknown message type " + typeValue);
        }
        try {
            Message message = type.getMessageClass().getConstructor(int.class).newInstance(uid);
            message.deserialize(buffer);
            return message;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Failed to create message of type " + type, e);
        }
    }
}
