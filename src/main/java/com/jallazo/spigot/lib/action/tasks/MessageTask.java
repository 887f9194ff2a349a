package com.jallazo.spigot.lib.action.tasks;

import com.jallazo.spigot.lib.action.ActionTask;
import com.jallazo.spigot.lib.action.TaskStatus;
import com.jallazo.spigot.lib.params.Params;

/**
 * "[message] text": sends the player the text with its placeholders and colours.
 */
public class MessageTask extends ActionTask {

  public MessageTask() {
    super("message");
  }

  @Override
  public MessageTask getTask(String value, Params params) {
    throw new UnsupportedOperationException("TODO");
  }

  @Override
  public TaskStatus runTask(Params params) {
    throw new UnsupportedOperationException("TODO");
  }
}
