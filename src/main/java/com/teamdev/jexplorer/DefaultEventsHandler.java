/*
 * Base EventsHandler that allows every navigation, download and window close, and accepts the
 * requested client size unchanged. Subclasses override only the callbacks they need.
 */
package com.teamdev.jexplorer;

import java.awt.Dimension;

public abstract class DefaultEventsHandler implements EventsHandler {

    @Override
    public boolean beforeNavigate(Browser source, String url, String frame, byte[] postData, String headers) {
        // Under the EventsHandler contract, false means navigation is not blocked.
        return false;
    }

    @Override
    public boolean beforeFileDownload() {
        return false;
    }

    @Override
    public boolean windowClosing(boolean normalClose) {
        return false;
    }

    @Override
    public Dimension clientAreaSizeRequested(Dimension size) {
        return size;
    }

    @Override
    public boolean navigationErrorOccured(Browser source, String url, String frame, int statusCode) {
        return false;
    }
}
