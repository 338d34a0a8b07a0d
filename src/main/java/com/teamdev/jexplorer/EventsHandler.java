package com.teamdev.jexplorer;

import java.awt.Dimension;

/**
 * This interface is used to handle the events that can happen during the work with a <code>Browser</code>.
 *
 * @see com.teamdev.jexplorer.Browser
 */
public interface EventsHandler {

    /**
     * Invoked before navigating to the specified page.
     *
     * @param source   the source of this event.
     * @param url      the page's URL.
     * @param frame    the frame's name.
     * @param postData the POST data.
     * @param headers  the headers.
     * @return <code>true</code> if the urls is NOT allowed to navigate to, <code>false</code> otherwise.
     */
    public boolean beforeNavigate(Browser source, String url, String frame, byte[] postData, String headers);

    /**
     * Invoked before the file downloading start.
     *
     * @return <code>true</code> if the file downloading is NOT allowed, <code>false</code> otherwise.
     */
    public boolean beforeFileDownload();

    /**
     * Invoked before the Browser's window closing.
     *
     * @param wasUserAction if the closing is occured by user action.
     * @return <code>true</code> if the window closing is NOT allowed, <code>false</code> otherwise.
     */
    public boolean windowClosing(boolean wasUserAction);

    /**
     * Invoked when navigation error occures.
     *
     * @param source     source of this event.
     * @param url        the url occured navigation error.
     * @param frame      the frame name occured navigation error.
     * @param statusCode status code containing error specification.
     * @return the handling result; <code>false</code> by default.
     */
    public boolean navigationErrorOccured(Browser source, String url, String frame, int statusCode);

    /**
     * Invoked when the client area of the parent window of the Browser is requested.
     *
     * @param size contains the new dimension.
     * @return new size. The parameter <code>size</code> by default.
     */
    public Dimension clientAreaSizeRequested(Dimension size);
}
