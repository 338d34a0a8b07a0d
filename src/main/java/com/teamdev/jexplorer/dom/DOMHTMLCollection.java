/*
 * Indexed node collection with a length, positional access and lookup by name.
 */
package com.teamdev.jexplorer.dom;

public interface DOMHTMLCollection {

    int getLength();

    DOMNode item(int index);

    DOMNode namedItem(String name);
}
