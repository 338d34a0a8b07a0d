package com.teamdev.jexplorer.internal;

import java.awt.Dimension;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Holds a zero-sized, non-focusable window used for rendering browsing
 * content.
 */
public class BrowserContainer {
    private final JWindow window;

    /**
     * Creates a visible, non-focusable, zero-sized browsing container.
     */
    public BrowserContainer() {
        // The window is created and shown on the calling thread. Later size changes and disposal
        // go through the Swing event thread.
        window = new JWindow();

        window.setSize(0, 0);
        window.setFocusable(false);
        window.setVisible(true);
    }

    /**
     * Disposes the container.
     */
    public void dispose() {
        // Disposal is only queued, so the window still exists when this method returns.
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                window.dispose();
            }
        });
    }

    /**
     * Sets certain browsing container size
     *
     * @param size browsing container size
     */
    public void setSize(final Dimension size) {
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                // always start from zero position
                window.setLocation(0, 0);
                // The task reads size when it runs, so changing the same Dimension afterwards
                // changes what gets applied.
                window.setSize(size);
            }
        });
    }

    /**
     * Returns the container window.
     *
     * @return the JWindow instance
     */
    public JWindow getWindow() {
        return window;
    }
}
