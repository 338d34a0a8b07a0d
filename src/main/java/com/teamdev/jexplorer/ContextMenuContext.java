/*
 * Kinds of page context passed to ContextMenuProvider.getPopupMenu.
 */
package com.teamdev.jexplorer;

public enum ContextMenuContext {
    DEFAULT,
    IMAGE,
    CONTROL,
    TABLE,
    TEXTSELECT,
    ANCHOR,
    UNKNOWN,
    VSCROLL,
    HSCROLL,
    MEDIA
}
