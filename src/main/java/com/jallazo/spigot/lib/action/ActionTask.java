package com.jallazo.spigot.lib.action;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.service.Identifiable;

/**
 * A task an action line "[id] value" runs. The registered instance is a prototype: getTask makes
 * the task of one line.
 */
public abstract class ActionTask implements Identifiable<String> {

  private final String id;
  private String value;

  public ActionTask(String id) {
    this.id = id;
  }

  @Override
  public String getId() {
    return this.id;
  }

  /**
   * Must return a new task for the line and leave the prototype as it is, since every line with
   * this id shares the prototype.
   */
  public abstract ActionTask getTask(String value, Params params);

  public abstract TaskStatus runTask(Params params);

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * The line's value with its placeholders replaced and its colours.
   */
  public String getValue(Params params) {
    // Placeholders are replaced on every run, so they reflect the params at run time.
    return CSRegistry.registry().replacer().replace(this.value, true, params);
  }
}
