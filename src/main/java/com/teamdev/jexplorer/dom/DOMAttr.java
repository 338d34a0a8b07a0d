/*
 * Declares an attribute node: its name and a readable, writable value.
 */
package com.teamdev.jexplorer.dom;

public interface DOMAttr extends DOMNode {
    public String getName();

    public String getValue();

    public void setValue(String val);
}
