package com.teamdev.jexplorer.event;

import com.teamdev.jexplorer.Browser;

/**
 * Adapter class for NavigationListener
 *
 * @see NavigationListener
 */
public abstract class NavigationAdapter implements NavigationListener {
    /**
     * the Browser fires this event at the beginning of downloading of any new
     * document
     */
    public void downloadBegin() {
    }

    /**
     * the Browser fires this event in case of an update of the navigation- or
     * security state.
     */
    public void downloadComplete() {
    }

    /**
     * the Browser fires this event when a new frame is navigates.
     *
     * @param browser browser which fires the event
     * @param url     url of the frame
     */
    public void frameDocumentCompleted(Browser browser, String url) {
    }

    /**
     * the Browser fires this event when the HTML content has been fully
     * parsed. It does not wait until embedded resources are loaded.
     *
     * @param browser browser which fires the event
     * @param url     url of the document
     */
    public void mainDocumentCompleted(Browser browser, String url) {
    }

    /**
     * the Browser fires this event when HTML page is fully loaded with all
     * embedded and linked into this page.
     *
     * @param browser browser which fires the event
     * @param url     url of the document
     */
    public void navigationCompleted(Browser browser, String url) {
    }

    /**
     * the Browser fires this event during page load.
     *
     * @param progress the current value
     * @param maximum  the maximum value
     */
    public void progressChanged(int progress, int maximum) {
    }
}
