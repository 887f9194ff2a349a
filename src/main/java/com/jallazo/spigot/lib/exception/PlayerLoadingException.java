package com.jallazo.spigot.lib.exception;

/**
 * Thrown when a player's data is asked for while its load is still pending.
 */
public class PlayerLoadingException extends CSException {

  /**
   * The message is formatted as in CSException; no cause is kept.
   */
  public PlayerLoadingException(String format, Object... args) {
    super(format, args);
  }
}
