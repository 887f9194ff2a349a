package com.jallazo.spigot.lib.exception;

/**
 * Thrown by an action task; when stop is set the rest of the action list is not run.
 */
public class ActionException extends CSException {

  private final boolean stop;

  /**
   * stop comes before the format args so it is never taken as one of them.
   */
  public ActionException(String format, boolean stop, Object... args) {
    super(format, args);
    this.stop = stop;
  }

  public ActionException(String format, boolean stop, Throwable cause, Object... args) {
    super(format, cause, args);
    this.stop = stop;
  }

  public boolean isStop() {
    return this.stop;
  }
}
