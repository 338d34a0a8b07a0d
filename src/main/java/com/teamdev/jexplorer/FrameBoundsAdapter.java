/*
 * Applies window position and size requests to a Swing JFrame. Each handler reads the frame's
 * current bounds, changes only the fields it is given and writes the whole rectangle back. The
 * other coordinates therefore stay as they were. onMoveBy and onSizeBy add deltas instead of
 * setting absolute values.
 */
package com.teamdev.jexplorer;

import com.teamdev.jexplorer.event.WindowAdapter;

import java.awt.Rectangle;

import javax.swing.JFrame;

final class FrameBoundsAdapter extends WindowAdapter {

      private JFrame frame;

      FrameBoundsAdapter(PopupContainer owner, JFrame frame) {
        super();

        this.frame = frame;
      }

      @Override
      public final void onSetLeft(int left) {
        Rectangle bounds = frame.getBounds();
        // Only x changes here, so a frame at (100, 50, 800x600) asked for left 20 ends at (20, 50,
        // 800x600).
        bounds.x = left;

        frame.setBounds(bounds);
      }

      @Override
      public final void onSetTop(int top) {
        Rectangle bounds = frame.getBounds();
        bounds.y = top;

        frame.setBounds(bounds);
      }

      @Override
      public final void onSetWidth(int width) {
        Rectangle bounds = frame.getBounds();
        bounds.width = width;
        frame.setBounds(bounds);
      }

      @Override
      public final void onSetHeight(int height) {
        Rectangle bounds = frame.getBounds();
        bounds.height = height;
        frame.setBounds(bounds);
      }

      @Override
      public final void onMoveBy(int left, int top) {
        Rectangle bounds = frame.getBounds();
        // The values are offsets: x 100 with left -20 gives 80.
        bounds.x += left;
        bounds.y += top;

        frame.setBounds(bounds);
      }

      @Override
      public final void onSizeBy(int width, int height) {
        Rectangle bounds = frame.getBounds();
        // Width 800 with a width delta of 50 gives 850; negative deltas shrink the frame.
        bounds.width += width;
        bounds.height += height;

        frame.setBounds(bounds);
      }

      @Override
      public final void onResizable(boolean resizable) {
        frame.setResizable(resizable);
      }
    }
