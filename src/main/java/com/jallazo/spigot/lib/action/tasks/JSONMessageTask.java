/*
 * getTask only stores the line's value, so placeholders are replaced when runTask runs with its
 * params; the player also comes from those params, and the message goes through the Compatibility
 * class of the running server.
 */
package com.jallazo.spigot.lib.action.tasks;

import com.jallazo.spigot.lib.action.ActionTask;
import com.jallazo.spigot.lib.action.TaskStatus;
import com.jallazo.spigot.lib.compatibility.Compatibility;
import com.jallazo.spigot.lib.params.Params;

import org.bukkit.entity.Player;

/**
 * Sends the player JSON chat components joined by "&&".
 */
public class JSONMessageTask extends ActionTask {

  public JSONMessageTask() {
    super("json-message");
  }

  @Override
  public JSONMessageTask getTask(String value, Params params) {
    JSONMessageTask task = new JSONMessageTask();
    task.setValue(value);
    return task;
  }

  @Override
  public TaskStatus runTask(Params params) {
    Compatibility.current().sendJSONMessage(params.getParam(Player.class), getValue(params));
    return TaskStatus.CONTINUE;
  }
}
