package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Marks messages that may not block the sender thread.
 */
public interface NonBlockingMessage {
}
