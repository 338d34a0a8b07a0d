/*
 * Node map read by name or by index, with its length.
 */
package com.teamdev.jexplorer.dom;

public interface DOMNamedNodeMap {

    DOMNode getNamedItem(String name);

    DOMNode item(int index);

    int getLength();
}
