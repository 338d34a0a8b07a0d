package com.teamdev.jexplorer.internal.ipc.message;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Splits a byte buffer holding back-to-back serialized messages into individual messages, keeping
 * any trailing partial bytes.
 */
public class MessagesBufferIterator implements Iterator<Message> {
    private final MessageSerializer serializer;
    private byte[] buffer;
    private byte[] currentMessage;

    /**
     * Creates this message iterator on context of specified bytes buffer.
     * The specified buffer should start with a valid message and may contain more messages.
     */
    public MessagesBufferIterator(byte[] buffer) {
        this.buffer = buffer;
        this.serializer = new MessageSerializer();
    }

    /**
     * Returns true if the buffer contains at least one message.
     */
    @Override
    public boolean hasNext() {
        // A size of zero or less means no message is recognised at the head of the buffer. The
        // buffer is then left untouched for getLeftBytes().
        int messageSize = serializer.getMessageSize(buffer);
        if (messageSize <= 0) {
            return false;
        }
        // hasNext() consumes the message it finds. Call next() once after each true result; a
        // second hasNext() would move past it.
        currentMessage = new byte[messageSize];
        System.arraycopy(buffer, 0, currentMessage, 0, messageSize);

        // strip current message from buffer
        byte[] leftBuffer = new byte[buffer.length - messageSize];
        System.arraycopy(buffer, messageSize, leftBuffer, 0, leftBuffer.length);
        buffer = leftBuffer;
        return true;
    }

    /**
     * Returns next message deserialized from the buffer
     * hasNext() should be invoked before to check for a next message in the buffer
     */
    @Override
    public Message next() {
        // currentMessage is cleared after use, so next() without a preceding successful hasNext()
        // throws.
        if (currentMessage != null) {
            Message message = serializer.deserialize(currentMessage, currentMessage.length);
            currentMessage = null;
            return message;
        } else {
            throw new NoSuchElementException();
        }
    }

    /**
     * Not allowed
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the bytes that are left in the buffer.
     * It contains all bytes that are not defined as messages yet
     */
    public byte[] getLeftBytes() {
        // Holds whatever follows the last message taken by hasNext(), for example a message not
        // yet fully received.
        return buffer;
    }
}
