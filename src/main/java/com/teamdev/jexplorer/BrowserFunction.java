package com.teamdev.jexplorer;

/**
 * The browser function is a Java function, which is registered as a JavaScript function.
 */
public interface BrowserFunction {

    /**
     * This method is used to handle the function's invocation and return the result.
     *
     * @param arguments the list of arguments passed to the browser function.
     * @return the result of browser function's execution.
     */
    Object invoke(Object... arguments);

}
