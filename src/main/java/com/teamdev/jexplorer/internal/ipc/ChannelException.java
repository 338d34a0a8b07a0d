/*
 * Unchecked failure of a channel operation that keeps the underlying cause.
 */
package com.teamdev.jexplorer.internal.ipc;

public class ChannelException extends RuntimeException {

    public ChannelException(String message, Throwable cause) {
        super(message, cause);
    }

}
