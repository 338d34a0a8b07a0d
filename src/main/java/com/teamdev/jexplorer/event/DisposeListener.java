package com.teamdev.jexplorer.event;

import com.teamdev.jexplorer.Browser;

/**
 * Allows track of the disposement of the browser.
 */
public interface DisposeListener {
    /**
     * Called when the browser is disposed.
     *
     * @param browser Disposed browser.
     */
    void onDispose(Browser browser);

}
