package com.teamdev.jexplorer;

/**
 * Adapts print events to {@link PrintEventListener} and does nothing.
 */
public abstract class PrintEventAdapter implements PrintEventListener {
  /**
   * Empty bodies let subclasses override only the callback they need.
   */
  @Override
  public void onPrintTemplateInstantiation() {
    // NOP

  }

  @Override
  public void onPrintTemplateTeardown() {
    // NOP

  }
}
