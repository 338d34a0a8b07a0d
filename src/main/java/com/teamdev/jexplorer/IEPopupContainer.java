/*
 * Popup container whose insertBrowser ignores the browser it is given.
 */
package com.teamdev.jexplorer;

public final class IEPopupContainer implements PopupContainer {

    @Override
    public final void insertBrowser(Browser browser) {
    }

}
