package com.teamdev.jexplorer;

/**
 * Thrown by <code>Environment</code> when the application can't be launched on the current environment.
 */
public class EnvironmentException extends RuntimeException {

    /**
     * Constructs the environment exception.
     *
     * @param message detailed exception's message.
     */
    public EnvironmentException(String message) {
        // Unchecked, so callers of checkEnvironment are not forced to catch it.
        super(message);
    }
}
