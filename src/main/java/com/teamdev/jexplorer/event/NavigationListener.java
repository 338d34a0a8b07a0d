package com.teamdev.jexplorer.event;

import com.teamdev.jexplorer.Browser;

/**
 * Interface for listening page navigation events.
 */
public interface NavigationListener {

    /**
     * The Browser fires this event at the beginning of downloading of any new
     * document
     */
    void downloadBegin();

    /**
     * The Browser fires this event in case of an update of the navigation- or
     * security state.
     */
    void downloadComplete();

    /**
     * The Browser fires this event when a new frame is navigated.
     *
     * @param browser browser which fires the  event
     * @param url     url of the frame
     */
    void frameDocumentCompleted(Browser browser, String url);

    /**
     * The Browser fires this event when the HTML content has been fully
     * parsed. It does not wait until embedded resources are loaded.
     *
     * @param browser browser which fires the event
     * @param url     url of the document
     */
    void mainDocumentCompleted(Browser browser, String url);

    /**
     * The Browser fires this event when HTML page is fully loaded with all
     * embedded and linked into this page.
     *
     * @param browser browser which fires the event
     * @param url     url of the document
     */
    void navigationCompleted(Browser browser, String url);

    /**
     * The Browser fires this event during page load. The progress value can
     * vary depending on the content of the page.
     *
     * @param progress progress value
     * @param maximum  maximum value
     */
    void progressChanged(int progress, int maximum);
}
