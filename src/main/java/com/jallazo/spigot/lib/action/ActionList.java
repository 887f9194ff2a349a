package com.jallazo.spigot.lib.action;

import com.jallazo.spigot.lib.params.Params;

import java.util.ArrayList;
import java.util.List;

/**
 * Action lines "[id] value" run in order; a task returning STOP ends the list.
 */
public class ActionList {

  private final List<Action> actions = new ArrayList<>();

  public ActionList(List<String> lines, Params params) {
    throw new UnsupportedOperationException("TODO");
  }

  public ActionList addActions(Action... actions) {
    throw new UnsupportedOperationException("TODO");
  }

  public void run() {
    throw new UnsupportedOperationException("TODO");
  }
}
