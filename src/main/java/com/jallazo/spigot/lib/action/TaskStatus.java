package com.jallazo.spigot.lib.action;

/**
 * What an action list does after a task: run the next one, or stop.
 */
public enum TaskStatus {
  CONTINUE,
  /**
   * Ends the rest of the ActionList as well, not only the current Action.
   */
  STOP
}
