package com.teamdev.jexplorer;

import com.teamdev.jexplorer.dom.DOMElement;

import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * This interface is used to handle the context menu in the web page.
 * The "getPopupMenu" method is used if the context menu must be shown.
 */

public interface ContextMenuProvider {
    /**
     * Specifies the context menu, which must be shown.
     *
     * @param point      Specifies the x- and y- coordinates of the cursor.
     * @param context    Specifies the menu's context.
     * @param domElement Context of a DOM element triggering the context menu.
     * @return result of popup menu creation.
     */
    JPopupMenu getPopupMenu(Point point, ContextMenuContext context, DOMElement domElement);
}
