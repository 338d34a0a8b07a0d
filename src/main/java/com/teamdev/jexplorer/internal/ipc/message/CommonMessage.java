/*
 * Base message that writes and reads a fixed 12-byte header holding type, uid and data length, and
 * that supplies typed put/get helpers for encoding values into a ByteBuffer. getSize adds
 * getHeaderSize to getDataSize, and getDataSize is 0 here, so a payload counts toward the size
 * only where a subclass overrides getDataSize. The type is not stored but derived from the runtime
 * class. ByteBuffer's default byte order applies, so every multi-byte value is big-endian.
 */
package com.teamdev.jexplorer.internal.ipc.message;

import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class CommonMessage implements Message {
    /**
     * Not final, because deserialize overwrites it with the uid read from the header.
     */
    private int uid;

    protected CommonMessage(int uid) {
        this.uid = uid;
    }

    @Override
    public int getUID() {
        return uid;
    }

    /**
     * Example: with no payload the size is 12 + 0 = 12 bytes.
     */
    @Override
    public int getSize() {
        return getHeaderSize() + getDataSize();
    }

    protected int getHeaderSize() {
        //int type --> 4byte
        //int uid --> 4byte
        //int dataLength --> 4byte

        return 12;
    }

    protected int getDataSize() {
        return 0;
    }

    /**
     * Writes a 4-byte count followed by the bytes, so {7, 9} takes 4 + 2 = 6 bytes. A null array
     * is written as count 0 and reads back as an empty array, not null.
     */
    protected void put(ByteBuffer buffer, byte[] value) {
        int length = value != null ? value.length : 0;
        put(buffer, length);

        if (value != null) {
            for (byte b : value) {
                put(buffer, b);
            }
        }
    }

    /**
     * The value argument is ignored and serves only to pick this overload by type. A negative
     * count makes the array allocation throw.
     */
    protected byte[] get(ByteBuffer buffer, byte[] value) {

        int length = buffer.getInt();
        byte[] array = new byte[length];

        for (int i = 0; i < length; ++i) {
            array[i] = buffer.get();
        }

        return array;
    }

    /**
     * Writes x, y, width and height as four ints, 16 bytes in all; a null rectangle throws
     * NullPointerException.
     */
    protected void put(ByteBuffer buffer, Rectangle value) {
        put(buffer, value.x);
        put(buffer, value.y);
        put(buffer, value.width);
        put(buffer, value.height);
    }

    /**
     * Ignores the rectangle passed in and returns a new one, read in the same x, y, width, height
     * order.
     */
    protected Rectangle get(ByteBuffer buffer, Rectangle value) {
        value = new Rectangle();
        value.x = get(buffer, value.x);
        value.y = get(buffer, value.y);
        value.width = get(buffer, value.width);
        value.height = get(buffer, value.height);

        return value;
    }

    protected void put(ByteBuffer buffer, byte value) {
        buffer.put(value);
    }

    protected byte get(ByteBuffer buffer, byte value) {
        return buffer.get();
    }

    protected void put(ByteBuffer buffer, int value) {
        buffer.putInt(value);
    }

    protected void put(ByteBuffer buffer, double value) {
        buffer.putDouble(value);
    }

    protected int get(ByteBuffer buffer, int value) {
        return buffer.getInt();
    }

    /**
     * Writes a 4-byte byte count, then the UTF-8 bytes, so "é" costs 4 + 2 = 6 bytes. A null
     * string is written as count 0 and reads back as an empty string.
     */
    protected void put(ByteBuffer buffer, String value) {
        if (value == null) {
            put(buffer, 0);
            return;
        }

        byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
        put(buffer, bytes.length);

        for (byte b : bytes) {
            put(buffer, b);
        }
    }

    /**
     * The prefix counts bytes, not chars, so the decoded string can be shorter than length.
     */
    protected String get(ByteBuffer buffer, String value) {
        int length = buffer.getInt();
        byte[] result = new byte[length];

        for (int i = 0; i < length; ++i) {
            result[i] = buffer.get();
        }

        return new String(result, Charset.forName("UTF-8"));
    }

    protected void put(ByteBuffer buffer, boolean value) {
        byte flag = value ? (byte) 1 : (byte) 0;
        buffer.put(flag);
    }

    /**
     * Only the byte 1 reads as true; any other value, such as 2, reads as false.
     */
    protected boolean get(ByteBuffer buffer, boolean value) {
        byte flag = buffer.get();
        if (flag == 1) {
            return true;
        } else {
            return false;
        }
    }

    protected void put(ByteBuffer buffer, char value) {
        buffer.putChar(value);
    }

    protected char get(ByteBuffer buffer, char value) {
        return buffer.getChar();
    }

    protected double get(ByteBuffer buffer, double value) {
        return buffer.getDouble();
    }

    protected void put(ByteBuffer buffer, long value) {
        buffer.putLong(value);
    }

    protected long get(ByteBuffer buffer, long value) {
        return buffer.getLong();
    }

    /**
     * Checks that the whole message fits, but writes only the 12 header bytes: the type value, the
     * uid, then getDataSize. The wrap limits the buffer to the header, so bytes from offset 12
     * onward are left untouched here.
     */
    @Override
    public void serialize(byte[] data) {

        if (data.length >= getSize()) {
            ByteBuffer buffer = ByteBuffer.wrap(data, 0, getHeaderSize());
            put(buffer, getType().getValue());
            put(buffer, getUID());
            put(buffer, getDataSize());
        } else {
            throw new IllegalArgumentException("The data.length() must be less than this.getSize();");
        }
    }

    /**
     * Reads only the uid, at absolute offset 4; the type at offset 0 and the length at offset 8
     * are skipped.
     */
    @Override
    public void deserialize(byte[] data) {
        if (data.length >= getSize()) {
            ByteBuffer buffer = ByteBuffer.wrap(data, 0, getHeaderSize());
            // the uid follows the 4-byte type in the header
            uid = buffer.getInt(4);
        } else {
            throw new IllegalArgumentException("The data.length() must be less than this.getSize();");
        }

    }

    /**
     * Resolved from the runtime class through MessageType, so each subclass reports its own type
     * without storing it.
     */
    @Override
    public MessageType getType() {
        return MessageType.from(getClass());
    }
}
