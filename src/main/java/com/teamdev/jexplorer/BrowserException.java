package com.teamdev.jexplorer;

/**
 * An exception, which is thrown when some exception occurs in native library.
 */
public class BrowserException extends RuntimeException {

    /**
     * Constructs a browser's exception with a predefined message.
     *
     * @param message the predefined message.
     */
    public BrowserException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause so the stack trace of the original failure is preserved.
     */
    public BrowserException(String message, Throwable cause) {
        super(message, cause);
    }
}
