package com.teamdev.jexplorer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Provides singleton logger instances for internal use.
 */
public enum LoggerProvider {
  /**
   * Enum singleton: the constructor runs once, so the shared handler is attached to each logger
   * only once.
   */
  INSTANCE;

  private final Logger ipcLogger;
  private final Logger browserLogger;
  private final Logger processLogger;

  LoggerProvider() {
    // One ConsoleHandler serves all three loggers. Its own level defaults to INFO, so records
    // finer than INFO are dropped here even if a logger's level is lower.
    ConsoleHandler consoleHandler = new ConsoleHandler();
    consoleHandler.setFormatter(new LogFormatter());

    ipcLogger = Logger.getLogger("com.teamdev.jexplorer.ipc");
    // Without this, records would also reach the root logger's handlers and be printed twice.
    ipcLogger.setUseParentHandlers(false);
    ipcLogger.addHandler(consoleHandler);

    browserLogger = Logger.getLogger("com.teamdev.jexplorer.browser");
    browserLogger.setUseParentHandlers(false);
    browserLogger.addHandler(consoleHandler);

    processLogger = Logger.getLogger("com.teamdev.jexplorer.process");
    processLogger.setUseParentHandlers(false);
    processLogger.addHandler(consoleHandler);
  }

  /**
   * Returns browser logger instance.
   *
   * @return the instance of {@link java.util.logging.Logger} to use for browser-related logging.
   */
  public static Logger getBrowserLogger() {
    return INSTANCE.browserLogger;
  }

  /**
   * Returns ipc logger instance.
   *
   * @return the instance of {@link java.util.logging.Logger} to use for ipc-related logging.
   */
  public static Logger getIPCLogger() {
    return INSTANCE.ipcLogger;
  }

  /**
   * Returns engine process logger instance.
   *
   * @return the instance of {@link java.util.logging.Logger} to use for engine process logging.
   */
  public static Logger getProcessLogger() {
    return INSTANCE.processLogger;
  }

  /**
   * Set specified log level for all the loggers returned by this class.
   *
   * @param level the log level. Use {@link java.util.logging.Level#OFF} to disable logging.
   */
  public static void setLevel(Level level) {
    // Only the loggers' levels change; the shared handler keeps its own level.
    getIPCLogger().setLevel(level);
    getBrowserLogger().setLevel(level);
    getProcessLogger().setLevel(level);
  }

  private static final class LogFormatter extends Formatter {

    private static final String lineSeparator =
        System.getProperty("line.separator");

    /**
     * SimpleDateFormat is not thread-safe; this formatter belongs to the single shared handler.
     */
    private final SimpleDateFormat dateFormat =
        new SimpleDateFormat("hh:mm:ss", Locale.getDefault());

    @Override
    public final String format(LogRecord record) {
      StringBuilder builder = new StringBuilder();

      // The raw message is appended, so record parameters are not substituted. Example line:
      // "03:07:09 INFO: started".
      builder.append(dateFormat.format(new Date(record.getMillis())))
          .append(' ')
          .append(record.getLevel().getLocalizedName())
          .append(": ")
          .append(record.getMessage())
          .append(lineSeparator);


      Throwable throwable = record.getThrown();

      // The stack trace, if any, follows the message line.
      if (throwable != null) {
        // Any failure while rendering the trace is swallowed, so the message line is still
        // returned.
        try {
          StringWriter stringWriter = new StringWriter();
          PrintWriter printWriter = new PrintWriter(stringWriter);
          throwable.printStackTrace(printWriter);
          printWriter.close();
          builder.append(stringWriter.toString());
        } catch (Exception e) {
          //ignored
        }
      }

      return builder.toString();
    }
  }


}
