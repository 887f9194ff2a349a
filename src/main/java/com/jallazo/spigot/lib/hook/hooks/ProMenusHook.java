package com.jallazo.spigot.lib.hook.hooks;

import com.jallazo.spigot.lib.plugin.CSPlugin;

import org.bukkit.Bukkit;

/**
 * The hook into ProMenus, which a plug-in names in its external hooks.
 */
public class ProMenusHook {

  public static final String NAME = "ProMenus";

  private static boolean enabled;

  /**
   * Looks for ProMenus on the server; called when a plug-in that names it starts.
   */
  public static void hook(CSPlugin plugin) {
    // Set again on every call, so it reflects whether ProMenus is enabled at that moment.
    enabled = Bukkit.getPluginManager().isPluginEnabled(NAME);
    if (enabled) {
      plugin.logger().info("Hooked into %s", NAME);
    }
  }

  public static boolean hasBeenEnabled() {
    return enabled;
  }
}
