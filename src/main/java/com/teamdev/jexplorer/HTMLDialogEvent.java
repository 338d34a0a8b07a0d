package com.teamdev.jexplorer;

import java.util.EventObject;

/**
 * This event is fired if any HTML dialog is opened.
 */
public class HTMLDialogEvent extends EventObject {

    private final HTMLDialog dialog;

    /**
     * This event is fired if any HTML dialog is opened.
     *
     * @param source the source of this event.
     * @param dialog HTMLDialog object representing opened dialog.
     */
    public HTMLDialogEvent(Object source, HTMLDialog dialog) {
        // EventObject rejects a null source with IllegalArgumentException. A null dialog is
        // accepted and returned unchanged by getDialog.
        super(source);
        this.dialog = dialog;
    }

    /**
     * Returns related HTMLDialog object which can be used to close dialog (leveraging HTMLDialog.close() method).
     *
     * @return open HTML dialog.
     */
    public HTMLDialog getDialog() {
        return dialog;
    }
}
