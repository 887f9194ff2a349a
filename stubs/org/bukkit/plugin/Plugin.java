// Stand-in for Bukkit's Plugin (only the members this project calls).
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;

public interface Plugin extends CommandExecutor, TabCompleter {
  String getName();
  PluginDescriptionFile getDescription();
  File getDataFolder();
  boolean isEnabled();
  Logger getLogger();
  Server getServer();
  void onEnable();
  void onDisable();
}
