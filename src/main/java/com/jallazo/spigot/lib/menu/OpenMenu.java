package com.jallazo.spigot.lib.menu;

import com.jallazo.spigot.lib.params.Params;

/**
 * A menu as one player sees it.
 */
public class OpenMenu {

  public OpenMenu addParams(Params params) {
    throw new UnsupportedOperationException("TODO");
  }

  public void open() {
    throw new UnsupportedOperationException("TODO");
  }

  public void close() {
    throw new UnsupportedOperationException("TODO");
  }

  public void update() {
    throw new UnsupportedOperationException("TODO");
  }

  public Menu getMenu() {
    throw new UnsupportedOperationException("TODO");
  }
}
