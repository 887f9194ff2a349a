// Stand-in for Bukkit's Server (only the members this project calls).
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
  String getName();
  String getVersion();
  String getBukkitVersion();
  PluginManager getPluginManager();
  BukkitScheduler getScheduler();
  Player getPlayer(String name);
  Player getPlayerExact(String name);
  Player getPlayer(UUID id);
  OfflinePlayer getOfflinePlayer(UUID id);
  OfflinePlayer getOfflinePlayer(String name);
  Collection<? extends Player> getOnlinePlayers();
  ConsoleCommandSender getConsoleSender();
  Inventory createInventory(InventoryHolder owner, int size, String title);
  boolean isPrimaryThread();
  Logger getLogger();
}
