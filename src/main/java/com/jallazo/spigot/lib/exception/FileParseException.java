package com.jallazo.spigot.lib.exception;

/**
 * Thrown when a config section cannot be parsed into the requested type.
 */
public class FileParseException extends CSException {

  public FileParseException(String format, Object... args) {
    super(format, args);
  }

  /**
   * The cause comes before the format args so it is kept as the cause, not formatted into the
   * message.
   */
  public FileParseException(String format, Throwable cause, Object... args) {
    super(format, cause, args);
  }
}
