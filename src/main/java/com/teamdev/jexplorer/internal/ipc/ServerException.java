/*
 * Unchecked failure to open, accept on, or close the server socket.
 */
package com.teamdev.jexplorer.internal.ipc;

public class ServerException extends RuntimeException {

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }

}
