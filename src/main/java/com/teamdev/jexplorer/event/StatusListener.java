package com.teamdev.jexplorer.event;

import com.teamdev.jexplorer.DataEncryptionLevel;

import java.util.EventListener;

/**
 * Interface for listening document status events.
 */
public interface StatusListener extends EventListener {

    /**
     * This event fires when the status text has been changed.
     *
     * @param statusText new status text
     */
    void statusTextChanged(String statusText);

    /**
     * This event fires when the title has been changed.
     *
     * @param title new title
     */
    void titleChanged(String title);

    /**
     * This event fires when the back button has been enabled or disabled.
     *
     * @param enabled enabled
     */
    void backButtonEnabled(boolean enabled);

    /**
     * This event fires when the forward button has been enabled or disabled.
     *
     * @param enabled enabled
     */
    void forwardButtonEnabled(boolean enabled);

    /**
     * This event fires when the privacy state has been changed.
     *
     * @param blocked is privacy state blocked
     */
    void privacyStateChanged(boolean blocked);

    /**
     * This event fires when the encryption level of the current document
     * is changed.
     *
     * @param encryptionLevel new encryption level
     */
    void dataEncryptionLevelChanged(DataEncryptionLevel encryptionLevel);
}
