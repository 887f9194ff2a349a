/*
 * Wraps a java.util.logging logger with printf-style methods at the info, warning and severe
 * levels, plus a banner line for section headers.
 */
package com.jallazo.spigot.lib.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Formats messages with String.format (only when arguments are given) over a plug-in's logger.
 */
public class CSLogger {

  private final Logger logger;

  public CSLogger(Logger logger) {
    this.logger = logger;
  }

  public void info(String format, Object... args) {
    this.logger.info(format(format, args));
  }

  public void warn(String format, Object... args) {
    this.logger.warning(format(format, args));
  }

  /**
   * A call with only a message resolves here and logs the text without formatting.
   */
  public void error(String message) {
    this.logger.severe(message);
  }

  public void error(String format, Object... args) {
    this.logger.severe(format(format, args));
  }

  public void error(String format, Throwable throwable, Object... args) {
    this.logger.log(Level.SEVERE, format(format, args), throwable);
  }

  public void header(Level level, String message) {
    this.logger.log(level, "-------- " + message + " --------");
  }

  private static String format(String format, Object... args) {
    // With no arguments the text is used as is, so "50% done" logs unchanged instead of being read
    // as a format.
    return args.length == 0 ? format : String.format(format, args);
  }
}
