package com.teamdev.jexplorer;

import com.teamdev.jexplorer.internal.ipc.message.CloseHtmlDialogMessage;
import com.teamdev.jexplorer.internal.ipc.message.MessageUIDGenerator;

/**
 * Represents an entity of open HTML dialog which can be closed by calling <code>HTMLDialog.close()</code>.
 */
public class HTMLDialog {

    private final int dialogId;
    private final Browser browser;

    /**
     * Creates entity of open HTML dialog which can be closed by calling <code>HTMLDialog.close()</code>.
     *
     * @param browser a reference to related browser to communicate with it.
     * @param dialogId a unique ID of dialog.
     */
    public HTMLDialog(Browser browser, int dialogId) {
        this.browser = browser;
        this.dialogId = dialogId;
    }

    /**
     * Closes current HTML dialog associated with this HTMLDialog object.
     */
    public void close() {
        // Each request gets a fresh message UID, and the dialog ID selects which open dialog to
        // close. Calling close twice sends two requests.
        final CloseHtmlDialogMessage message = new CloseHtmlDialogMessage(MessageUIDGenerator.generate(), dialogId);
        browser.send(message);
    }
}
