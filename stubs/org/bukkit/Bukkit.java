// Stand-in for the Bukkit class of the same name: static access to the current server.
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

public final class Bukkit {
  private static volatile Server server;

  private Bukkit() {}

  public static Server getServer() { return server; }
  /**
   * Replaces any existing server; Bukkit's throws UnsupportedOperationException once a server is
   * already set.
   */
  public static void setServer(Server s) { server = s; }
  public static PluginManager getPluginManager() { return server.getPluginManager(); }
  public static BukkitScheduler getScheduler() { return server.getScheduler(); }
  public static Player getPlayer(String name) { return server.getPlayer(name); }
  public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
  public static Player getPlayer(UUID id) { return server.getPlayer(id); }
  public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }
  public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
  public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
  public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
  public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }
  public static String getVersion() { return server.getVersion(); }
  public static String getBukkitVersion() { return server.getBukkitVersion(); }
  public static boolean isPrimaryThread() { return server.isPrimaryThread(); }
  public static Logger getLogger() { return server.getLogger(); }
}
