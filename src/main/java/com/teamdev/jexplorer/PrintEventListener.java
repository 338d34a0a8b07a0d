package com.teamdev.jexplorer;

/**
 * Listener for print event.
 */
public interface PrintEventListener {

  /**
   * Called when a template that can receive the headers and footers of the content document is
   * instantiated.
   */
  public void onPrintTemplateInstantiation();

  /**
   * Called when a template that can receive the headers and footers of the content document is
   * released.
   */
  public void onPrintTemplateTeardown();

}
