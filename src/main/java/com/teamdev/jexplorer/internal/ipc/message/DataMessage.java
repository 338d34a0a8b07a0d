/*
 * Converts a message's annotated fields to and from the bytes after the 12-byte header, finding
 * the fields by reflection instead of per-class code. Only fields that the concrete class itself
 * declares with @MessageField take part; fields of superclasses are not scanned. getDataSize feeds
 * CommonMessage.getSize, so the length checks in serialize and deserialize depend on
 * computeFieldsSize. serialize writes the header and then each field in turn. deserialize restores
 * the uid and then sets each field from the bytes, in the same order. For example,
 * CloseHtmlDialogMessage with dialogId 7 becomes 16 bytes, and bytes 12 to 15 hold 00 00 00 07.
 */
package com.teamdev.jexplorer.internal.ipc.message;

import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class DataMessage extends CommonMessage {

    protected DataMessage(int uid) {
        super(uid);
    }

    @Override
    protected int getDataSize() {
        // super.getDataSize() is 0, so the result is only the bytes of the annotated fields.
        int size = super.getDataSize();
        size += computeFieldsSize();

        return size;
    }


    @Override
    public void serialize(byte[] data) {
        // Runs the length check and writes the header first, so an array that is too short throws
        // before any payload byte is written.
        super.serialize(data);

        int headerSize = getHeaderSize();
        // The payload starts right after the header, so the buffer begins at offset 12.
        ByteBuffer buffer = ByteBuffer.wrap(data, headerSize, data.length - headerSize);

        // serialize, deserialize and computeFieldsSize must all walk the fields in the same order,
        // because the reader relies on the writer's order.
        Field[] fields = getClass().getDeclaredFields();
        // A @MessageField of a type with no branch below, such as float or short, is skipped here,
        // in deserialize and in computeFieldsSize, so it takes no bytes and stays consistent.
        for (Field field : fields) {

            MessageField annotation = field.getAnnotation(MessageField.class);
            if (annotation != null) {

                Class current = field.getType();

                try {
                    // Needed because the message fields are private.
                    field.setAccessible(true);

                    // field.get returns primitives boxed, so each value is cast to its wrapper and
                    // unboxed to reach the right put overload.
                    if (current.equals(long.class)) {
                        put(buffer, ((Long) field.get(this)).longValue());

                    } else if (current.equals(int.class)) {
                        put(buffer, ((Integer) field.get(this)).intValue());

                    } else if (current.equals(boolean.class)) {
                        put(buffer, ((Boolean) field.get(this)).booleanValue());

                    } else if (current.equals(byte.class)) {
                        put(buffer, ((Byte) field.get(this)).byteValue());

                    } else if (current.equals(char.class)) {
                        put(buffer, ((Character) field.get(this)).charValue());

                    } else if (current.equals(double.class)) {
                        put(buffer, ((Double) field.get(this)).doubleValue());

                    } else if (current.equals(String.class)) {
                        put(buffer, (String) field.get(this));

                    } else if (current.equals(Rectangle.class)) {
                        put(buffer, (Rectangle) field.get(this));

                    } else if (current.equals(byte[].class)) {
                        put(buffer, (byte[]) field.get(this));
                    }

                } catch (IllegalAccessException e) {
                    // IllegalAccessException is wrapped because serialize declares no checked
                    // exceptions.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void deserialize(byte[] data) {
        // Only the uid comes back from the header; the field values follow from offset 12 on.
        super.deserialize(data);

        int headerSize = getHeaderSize();
        // Relative reads start at offset 12 and may run to the end of data, so bytes past
        // getSize() can be read if the lengths inside them say so.
        ByteBuffer buffer = ByteBuffer.wrap(data, headerSize, data.length - headerSize);

        // The same reflective walk as serialize, so each field reads back the bytes its twin
        // branch wrote.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {

            MessageField annotation = field.getAnnotation(MessageField.class);
            if (annotation != null) {

                Class current = field.getType();

                try {
                    field.setAccessible(true);

                    // field.get is used only to pick the matching get overload; its current value
                    // is discarded and replaced by what is read.
                    if (current.equals(long.class)) {
                        // field.set takes the boxed result and unboxes it into the primitive
                        // field.
                        field.set(this, get(buffer, ((Long) field.get(this)).longValue()));

                    } else if (current.equals(int.class)) {
                        field.set(this, get(buffer, ((Integer) field.get(this)).intValue()));

                    } else if (current.equals(boolean.class)) {
                        field.set(this, get(buffer, ((Boolean) field.get(this)).booleanValue()));

                    } else if (current.equals(byte.class)) {
                        field.set(this, get(buffer, ((Byte) field.get(this)).byteValue()));

                    } else if (current.equals(char.class)) {
                        field.set(this, get(buffer, ((Character) field.get(this)).charValue()));

                    } else if (current.equals(double.class)) {
                        field.set(this, get(buffer, ((Double) field.get(this)).doubleValue()));

                    } else if (current.equals(String.class)) {
                        // String and byte[] reads size themselves from their 4-byte prefix, so the
                        // empty value passed in does not limit what is read.
                        field.set(this, get(buffer, (String) field.get(this)));

                    } else if (current.equals(Rectangle.class)) {
                        field.set(this, get(buffer, (Rectangle) field.get(this)));

                    } else if (current.equals(byte[].class)) {
                        field.set(this, get(buffer, (byte[]) field.get(this)));
                    }

                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Must count exactly the bytes that serialize writes, otherwise getSize and the length check
     * in CommonMessage disagree. Example: an int, a long and the String "ab" give 4 + 8 + 4 + 2 =
     * 18.
     */
    private int computeFieldsSize() {
        int size = 0;

        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {

            MessageField annotation = field.getAnnotation(MessageField.class);
            if (annotation != null) {

                // Each branch here must equal the byte count of the matching put overload in
                // CommonMessage.
                Class current = field.getType();

                if (current.equals(long.class)) {
                    size += 8;

                } else if (current.equals(int.class)) {
                    size += 4;

                } else if (current.equals(boolean.class)) {
                    size += 1;

                } else if (current.equals(byte.class)) {
                    size += 1;

                } else if (current.equals(char.class)) {
                    size += 2;

                } else if (current.equals(double.class)) {
                    size += 8;

                } else if (current.equals(String.class)) {
                    // A null String still costs the 4-byte length prefix.
                    size += 4; //length

                    String val = "";
                    try {
                        field.setAccessible(true);
                        // The current value is read because the UTF-8 length varies with content;
                        // "é" adds 2 bytes, not 1.
                        val = (String) field.get(this);

                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }

                    if (val != null) {
                        size += val.getBytes(Charset.forName("UTF-8")).length;
                    }

                } else if (current.equals(Rectangle.class)) {
                    // A Rectangle always costs 16 bytes, matching put's four ints.
                    size += (4) * 4; // four INT

                } else if (current.equals(byte[].class)) {
                    // A null array still costs the 4-byte length prefix.
                    size += 4; //length

                    byte[] data = null;

                    try {
                        field.setAccessible(true);
                        data = (byte[]) field.get(this);

                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }


                    if (data != null) {
                        size += data.length;
                    }
                }
            }
        }

        // The sum covers the payload only; getSize adds the 12 header bytes on top.
        return size;
    }
}
