package com.teamdev.jexplorer;

/**
 * Defines methods which are used to store popup windows.
 *
 * @see PopupHandler
 */
public interface PopupContainer {

  /**
   * Embeds popup browser into the popup container.
   *
   * @param browser the popup browser.
   */
  void insertBrowser(Browser browser);
}
