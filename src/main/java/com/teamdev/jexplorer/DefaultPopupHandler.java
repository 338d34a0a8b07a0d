/*
 * Gives each popup Browser its own new 800x600 JFrame centred on screen. Listeners are registered
 * on both sides: a window listener on the frame, and a dispose listener and window listener on the
 * browser.
 */
package com.teamdev.jexplorer;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class DefaultPopupHandler implements PopupHandler {
    @Override
    public PopupContainer handlePopup() {
        return new PopupContainer() {

            @Override
            public final void insertBrowser(final Browser browser) {
                JFrame frame = new JFrame();
                // The content pane of a JFrame uses BorderLayout, so CENTER lets the browser fill
                // the frame.
                frame.getContentPane().add(browser, BorderLayout.CENTER);
                frame.setSize(800, 600);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                frame.addWindowListener(new BrowserWindowCloser(this, browser));
                browser.addDisposeListener(new FrameDisposeListener(this, frame));
                browser.addWindowListener(new FrameBoundsAdapter(this, frame));
            }

        };
    }
}
