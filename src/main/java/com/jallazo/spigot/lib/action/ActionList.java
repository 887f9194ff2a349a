/*
 * Parses each line into its own one-task Action at construction and runs them in order; a STOP
 * status or a stopping ActionException ends the run.
 */
package com.jallazo.spigot.lib.action;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.exception.ActionException;
import com.jallazo.spigot.lib.params.Params;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Action lines "[id] value" run in order; a task returning STOP ends the list.
 */
public class ActionList {

  private static final Pattern LINE = Pattern.compile("\\[([^\\]]+)\\]\\s*(.*)");

  private final List<Action> actions = new ArrayList<>();

  /**
   * A line without "[id]" or with an unknown id is logged and skipped.
   */
  public ActionList(List<String> lines, Params params) {
    for (String line : lines) {
      Matcher matcher = LINE.matcher(line);
      // "[message] Hi" matches with id "message" and value "Hi"; whitespace after "]" is dropped,
      // and the id must be registered in the shared action registry.
      ActionTask prototype = matcher.matches() ? CSRegistry.registry().actions().getById(matcher.group(1)) : null;
      if (prototype == null) {
        CSRegistry.registry().logger().warn("Skipped the action '%s': no task of that id", line);
        continue;
      }
      // The registered task is only a prototype, so each line gets its own instance from getTask.
      this.actions.add(new Action(params).addTasks(Collections.singletonList(prototype.getTask(matcher.group(2), params))));
    }
  }

  public ActionList addActions(Action... actions) {
    this.actions.addAll(Arrays.asList(actions));
    return this;
  }

  public void run() {
    for (Action action : this.actions) {
      try {
        if (action.run() == TaskStatus.STOP) {
          return;
        }
      } catch (ActionException e) {
        // A failing task is logged, and unless the exception asks to stop, the next action still
        // runs.
        CSRegistry.registry().logger().error("%s", e, e.getMessage());
        if (e.isStop()) {
          return;
        }
      }
    }
  }
}
