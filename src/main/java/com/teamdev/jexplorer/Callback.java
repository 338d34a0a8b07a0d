package com.teamdev.jexplorer;

/**
 * This interface is applied to create callbacks which are executed after some asynchronous actions.
 *
 * @param <V> the result of asynchronous action.
 */
public interface Callback<V> {

    /**
     * This method is executed after asynchronous action if there is no exception.
     *
     * @param value the result of asynchronous action.
     */
    void call(V value);
}
