/*
 * When the browser is disposed, hides and then disposes the frame on the Swing event thread.
 * Because invokeLater is used, onDispose returns before the frame has closed.
 */
package com.teamdev.jexplorer;

import com.teamdev.jexplorer.event.DisposeListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

final class FrameDisposeListener implements DisposeListener {

      final JFrame frame;

      FrameDisposeListener(final PopupContainer owner, JFrame frame) {
        this.frame = frame;
      }

      @Override
      public final void onDispose(Browser browser) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public final void run() {
            frame.setVisible(false);
            frame.dispose();
          }
        });
      }
    }
