package com.teamdev.jexplorer.event;

import com.teamdev.jexplorer.DataEncryptionLevel;

/**
 * Adapter class for StatusListener
 *
 * @see StatusListener
 */
public abstract class StatusAdapter implements StatusListener {

    /**
     * This event fires when the status text has been changed.
     *
     * @param statusText new status text
     */
    public void statusTextChanged(String statusText) {
    }

    /**
     * This event fires when the title has been changed.
     *
     * @param title new title
     */
    public void titleChanged(String title) {
    }

    /**
     * This event fires when the back button has been enabled or disabled.
     *
     * @param enabled enabled
     */
    public void backButtonEnabled(boolean enabled) {
    }

    /**
     * This event fires when the forward button has been enabled or disabled.
     *
     * @param enabled enabled
     */
    public void forwardButtonEnabled(boolean enabled) {
    }

    /**
     * This event fires when the privacy state has been changed.
     *
     * @param blocked is privacy state blocked
     */
    public void privacyStateChanged(boolean blocked) {
    }

    /**
     * This event fires when the encryption level of the current document
     * is changed.
     *
     * @param encryptionLevel new encryption level
     */
    public void dataEncryptionLevelChanged(DataEncryptionLevel encryptionLevel) {
    }
}
