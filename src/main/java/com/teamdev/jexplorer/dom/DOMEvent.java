/*
 * Declares the data of a DOM event: target element, modifier keys, key code, client, offset and
 * screen coordinates, type and mouse button.
 */
package com.teamdev.jexplorer.dom;

public interface DOMEvent {

    DOMElement getElement();

    boolean getAltKey();

    boolean getCtrlKey();

    boolean getShiftKey();

    long getKeyCode();

    long getClientX();

    long getClientY();

    long getOffsetX();

    long getOffsetY();

    long getScreenX();

    long getScreenY();

    String getType();

    MouseEventButton getButton();
}
