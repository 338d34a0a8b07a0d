/*
 * Ordered list of nodes read by index, with its length.
 */
package com.teamdev.jexplorer.dom;

public interface DOMNodeList {

    DOMNode item(int index);

    int getLength();

}
