package com.jallazo.spigot.lib.exception;

/**
 * Unchecked base of the library's exceptions; the message is built with String.format.
 */
public class CSException extends RuntimeException {

  public CSException(String format, Object... args) {
    // Without args the format is used as is, so a "%" in a plain message does not throw.
    super(args.length == 0 ? format : String.format(format, args));
  }

  public CSException(String format, Throwable cause, Object... args) {
    super(args.length == 0 ? format : String.format(format, args), cause);
  }
}
