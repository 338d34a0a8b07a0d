/*
 * Disposes the given browser when the window this listener is attached to is being closed.
 */
package com.teamdev.jexplorer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class BrowserWindowCloser extends WindowAdapter {

    private Browser browser;

    BrowserWindowCloser(PopupContainer owner, Browser browser) {
        this.browser = browser;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        browser.dispose();
    }
}
