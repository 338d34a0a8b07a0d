package com.teamdev.jexplorer.internal.ipc.message;

/**
 * One unit of the IPC protocol: a 12-byte header (type, uid, data length) followed by its data.
 */
public interface Message {

    int getUID();

    MessageType getType();

    /**
     * The header plus the data, in bytes.
     */
    int getSize();

    void serialize(byte[] buffer);

    void deserialize(byte[] buffer);
}
