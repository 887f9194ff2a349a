package com.jallazo.spigot.lib.exception;

/**
 * Thrown when a player's stored data could not be deleted.
 */
public class PlayerDeleteException extends CSException {

  /**
   * The error the delete failed with is kept as the cause.
   */
  public PlayerDeleteException(String format, Throwable cause, Object... args) {
    super(format, cause, args);
  }
}
