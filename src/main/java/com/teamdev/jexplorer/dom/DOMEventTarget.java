/*
 * Lets listeners be added and removed for an event type string.
 */
package com.teamdev.jexplorer.dom;

public interface DOMEventTarget {

    void addEventListener(String type, DOMEventListener listener);

    void removeEventListener(String type, DOMEventListener listener);

}
