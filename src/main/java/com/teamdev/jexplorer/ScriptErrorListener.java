package com.teamdev.jexplorer;

/**
 * The listener for information and error events generated from {@link Browser}.
 */
public interface ScriptErrorListener {

  /**
   * Called on error posted.
   *
   * @param event information and error event.
   */
  public void errorOccured(ScriptErrorEvent event);
}
