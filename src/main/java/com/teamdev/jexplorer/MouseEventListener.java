package com.teamdev.jexplorer;

/**
 * Mouse event listener interface.
 */
public interface MouseEventListener {


    /**
     * Called when the left mouse button is clicked.
     *
     * @param x the x-coordinate of the mouse.
     * @param y the y-coordinate of the mouse.
     */
    void onLeftButtonClicked(int x, int y);
}
