package com.jallazo.spigot.lib.menu;

import com.jallazo.spigot.lib.service.CSService;

/**
 * The menus by id, shared by every plug-in of the registry.
 */
public class MenuRegistry extends CSService<String, Menu> {

  /**
   * Menus are keyed by id across all plug-ins of the registry.
   */
  public MenuRegistry() {
    super("menus");
  }

  @Override
  protected String getHeaderMessage() {
    return "Registering menus";
  }

  @Override
  protected String getRegisterMessage(Menu menu) {
    return String.format("Registered the menu %s", menu.getId());
  }
}
