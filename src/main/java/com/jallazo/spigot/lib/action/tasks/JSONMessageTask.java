package com.jallazo.spigot.lib.action.tasks;

import com.jallazo.spigot.lib.action.ActionTask;
import com.jallazo.spigot.lib.action.TaskStatus;
import com.jallazo.spigot.lib.params.Params;

/**
 * Sends the player JSON chat components joined by "&&".
 */
public class JSONMessageTask extends ActionTask {

  public JSONMessageTask() {
    super("json-message");
  }

  @Override
  public JSONMessageTask getTask(String value, Params params) {
    throw new UnsupportedOperationException("TODO");
  }

  @Override
  public TaskStatus runTask(Params params) {
    throw new UnsupportedOperationException("TODO");
  }
}
