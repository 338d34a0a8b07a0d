/*
 * Adds an iframe's align and its vertical and horizontal space to the attributes that frames
 * share.
 */
package com.teamdev.jexplorer.dom;

/**
 * An iframe element.
 */
public interface DOMIFrame extends DOMFrameBase {

    String getAlign();

    long getVSpace();

    long getHSpace();
}
