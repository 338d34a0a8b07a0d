package com.teamdev.jexplorer.event;

/**
 * Interface for listening to browser events such as resizing and moving.
 * Such events can be sent by client-side JavaScript.
 */
public interface WindowListener {

    /**
     * Calls when user moves a window border to change the window's left.
     *
     * @param left The left value to be set on window.
     */
    void onSetLeft(int left);

    /**
     * Calls when user moves a window border to change the window's top.
     *
     * @param top The top value to be set on window.
     */
    void onSetTop(int top);

    /**
     * Calls when user moves a window border to change the window's width.
     *
     * @param width The width value to be set on window.
     */
    void onSetWidth(int width);

    /**
     * Calls when user moves a window border to change the window's height.
     *
     * @param height The height value to be set on window.
     */
    void onSetHeight(int height);

    /**
     * Calls when user moves a window border to change the window's resizable
     * property.
     *
     * @param resizable The resizable property to be set on window.
     */
    void onResizable(boolean resizable);

    /**
     * Calls when user moves a window border to change the window's full screen
     * property.
     *
     * @param fullScreen The full screen property to be set on window.
     */
    void onFullScreen(boolean fullScreen);

    /**
     * Calls when user moves a window border to change the window's location.
     *
     * @param dx the dx value to be set on window.
     * @param dy the dy value to be set on window.
     */
    void onMoveBy(int dx, int dy);

    /**
     * Calls when user moves a window border to change the window's size.
     *
     * @param dw The dw value to be set on window.
     * @param dh The dh value to be set on window.
     */
    void onSizeBy(int dw, int dh);
}
