package com.jallazo.spigot.lib.leaderboard;

import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.plugin.PluginBased;
import com.jallazo.spigot.lib.service.Reloadable;

import java.util.List;
import java.util.UUID;

/**
 * The leading players read through the statement map of the leaderboard's id, with the size and
 * actions of its file.
 */
public class PlayerLeaderboard<T extends CSPlugin> implements PluginBased<T>, Reloadable {

  private final T plugin;

  public PlayerLeaderboard(T plugin, String id, String filename) {
    this.plugin = plugin;
  }

  @Override
  public T getPlugin() {
    return this.plugin;
  }

  @Override
  public boolean reload() {
    return true; // TODO
  }

  public List<String> getActions() {
    return new java.util.ArrayList<>(); // TODO
  }

  public List<UUID> getLeaders() {
    return new java.util.ArrayList<>(); // TODO
  }
}
