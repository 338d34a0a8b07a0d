/*
 * Implements every WindowListener callback with an empty body, so a subclass overrides only the
 * position, size, resizable or full-screen events it needs and ignores the rest.
 */
package com.teamdev.jexplorer.event;

/**
 * This class is the adapter class for WindowListener
 *
 * @see WindowListener
 */
public abstract class WindowAdapter implements WindowListener {

    public void onSetLeft(int left) {
    }

    public void onSetTop(int top) {
    }

    public void onSetWidth(int width) {
    }

    public void onSetHeight(int height) {
    }

    public void onResizable(boolean resizable) {
    }

    public void onFullScreen(boolean fullScreen) {
    }

    public void onMoveBy(int dx, int dy) {
    }

    public void onSizeBy(int dWidth, int dHeight) {
    }
}
