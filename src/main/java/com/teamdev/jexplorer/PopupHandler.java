package com.teamdev.jexplorer;

/**
 * The handler of popup windows. This class must be implemented to handle the events of
 * window-opening.
 *
 * @see Browser
 */
public interface PopupHandler {

  /**
   * Handles popups.
   *
   * @return the object for holding the popup component.
   */
  PopupContainer handlePopup();
 
}
