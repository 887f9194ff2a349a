package com.jallazo.spigot.lib.action;

import com.jallazo.spigot.lib.action.tasks.MessageTask;
import com.jallazo.spigot.lib.service.CSService;

/**
 * The action tasks by id, shared by every plug-in of the registry.
 */
public class ActionRegistry extends CSService<String, ActionTask> {

  /**
   * Only "message" exists from the start. Action lines with any other id are skipped until that id
   * is registered.
   */
  public ActionRegistry() {
    super("actions");
    // Put directly: register() logs through the registry, which is still being built.
    getAll().put("message", new MessageTask());
  }

  @Override
  protected String getHeaderMessage() {
    return "Registering action tasks";
  }

  @Override
  protected String getRegisterMessage(ActionTask task) {
    return String.format("Registered the action task %s", task.getId());
  }
}
