package com.teamdev.jexplorer;

import java.util.EventObject;

/**
 * Information and error events generated from {@link Browser}.
 */
public class ScriptErrorEvent extends EventObject {

  private final int    code;
  private final int    line;
  private final String url;
  private final String message;
  private final int    character;

  /**
   * Constructs a new <tt>ScriptErrorEvent</tt> object.
   *
   * @param source    the object on which the event initially occurred.
   * @param line      the line.
   * @param code      the code of error.
   * @param url       the url.
   * @param message   the error message.
   * @param character the character.
   */
  public ScriptErrorEvent(Browser source, int line, int code, String url,
      String message, int character) {
    // EventObject rejects a null source with IllegalArgumentException.
    super(source);

    this.line = line;
    this.code = code;
    this.url = url;
    this.message = message;
    this.character = character;
  }

  /**
   * Gets the error message.
   *
   * @return the error message.
   */
  public String getMessage() {
    return message;
  }

  /**
   * Gets the url.
   *
   * @return the url
   */
  public String getURL() {
    return url;
  }

  /**
   * Gets the line.
   *
   * @return the line.
   */
  public int getLine() {
    return line;
  }

  /**
   * Gets the error code.
   *
   * @return the error code.
   */
  public int getCode() {
    return code;
  }

  /**
   * Gets the character.
   *
   * @return the character.
   */
  public int getCharacter() {
    return character;
  }

  /**
   * Gets the source browser.
   *
   * @return the browser.
   */
  public Browser getBrowser() {
    // The constructor takes only a Browser, so the cast holds. EventObject's source field is
    // transient, so after deserialization this returns null.
    return (Browser) getSource();
  }

  @Override
  public String toString() {
    // The source browser is left out of the text. Example: ScriptErrorEvent{line=3, code=5,
    // character=1, url='...', message='...'}.
    final StringBuilder sb = new StringBuilder();
    sb.append("ScriptErrorEvent");
    sb.append("{line=").append(line);
    sb.append(", code=").append(code);
    sb.append(", character=").append(character);
    sb.append(", url='").append(url).append('\'');
    sb.append(", message='").append(message).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
