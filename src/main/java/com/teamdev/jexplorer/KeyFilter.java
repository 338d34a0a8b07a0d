package com.teamdev.jexplorer;

/**
 * This interface is used to control key behavior inside <code>Browser</code> window. You can specify a filter and the
 * events that must be intercepted.
 */
public interface KeyFilter {

    /**
     * This method check is key event a filter.
     *
     * @param keyFilterEvent  instance specified key event.
     *
     * @return <code>true</code> if event not will be reported to browser,
     *         <code>false</code> if event will be reported to browser.
     */
    boolean isFilter(KeyFilterEvent keyFilterEvent);
}
