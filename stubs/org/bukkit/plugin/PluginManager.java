// Stand-in for Bukkit's PluginManager (only the members this project calls).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
  void registerEvents(Listener listener, Plugin plugin);
  void callEvent(Event event);
  Plugin getPlugin(String name);
  Plugin[] getPlugins();
  boolean isPluginEnabled(String name);
  void enablePlugin(Plugin plugin);
  void disablePlugin(Plugin plugin);
}
