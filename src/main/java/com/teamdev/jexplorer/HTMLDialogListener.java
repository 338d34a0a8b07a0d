package com.teamdev.jexplorer;

/**
 * Represents a listener for an HTML dialog opening.
 */
public interface HTMLDialogListener {

    /**
     * This method is invoked by the browser if any HTML dialog is being opened.
     *
     * @param event an HTMLDialogEvent object which holds an instance of related HTMLDialog object.
     */
    public void show(HTMLDialogEvent event);
}
