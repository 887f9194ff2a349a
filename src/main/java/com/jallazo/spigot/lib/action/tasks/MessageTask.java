package com.jallazo.spigot.lib.action.tasks;

import com.jallazo.spigot.lib.action.ActionTask;
import com.jallazo.spigot.lib.action.TaskStatus;
import com.jallazo.spigot.lib.params.Params;

import org.bukkit.entity.Player;

/**
 * "[message] text": sends the player the text with its placeholders and colours; a JSON line
 * ("{...}") goes as a JSON message.
 */
public class MessageTask extends ActionTask {

  public MessageTask() {
    super("message");
  }

  @Override
  public MessageTask getTask(String value, Params params) {
    MessageTask task = new MessageTask();
    task.setValue(value);
    return task;
  }

  @Override
  public TaskStatus runTask(Params params) {
    String text = getValue(params);
    // Checked after placeholders are replaced, so a placeholder that produces the braces also
    // sends JSON.
    if (text.startsWith("{") && text.endsWith("}")) {
      // The replaced text becomes the JSON task's value and is replaced again when that task runs.
      return new JSONMessageTask().getTask(text, params).runTask(params);
    }
    params.getParam(Player.class).sendMessage(text);
    return TaskStatus.CONTINUE;
  }
}
