/*
 * Runs its tasks in insertion order with the params given at construction; the first STOP skips
 * the rest and is returned so ActionList also ends, and an empty list returns CONTINUE.
 */
package com.jallazo.spigot.lib.action;

import com.jallazo.spigot.lib.params.Params;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks run one after another with the same params.
 */
public class Action {

  private final Params params;
  private final List<ActionTask> tasks = new ArrayList<>();

  public Action(Params params) {
    this.params = params;
  }

  public Action addTasks(List<? extends ActionTask> tasks) {
    this.tasks.addAll(tasks);
    return this;
  }

  public TaskStatus run() {
    for (ActionTask task : this.tasks) {
      if (task.runTask(this.params) == TaskStatus.STOP) {
        return TaskStatus.STOP;
      }
    }
    return TaskStatus.CONTINUE;
  }
}
