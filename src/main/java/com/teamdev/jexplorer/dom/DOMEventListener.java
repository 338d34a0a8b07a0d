/*
 * Callback interface that receives a DOMEvent dispatched to a registered listener.
 */
package com.teamdev.jexplorer.dom;

public interface DOMEventListener {

    void handleEvent(DOMEvent event);
}
