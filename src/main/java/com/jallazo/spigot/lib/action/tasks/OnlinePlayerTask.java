/*
 * Fixes the player when the task is built, so runTask can use it instead of looking the player up
 * in the params.
 */
package com.jallazo.spigot.lib.action.tasks;

import com.jallazo.spigot.lib.action.ActionTask;

import org.bukkit.entity.Player;

/**
 * A task for one online player.
 */
public abstract class OnlinePlayerTask extends ActionTask {

  private final Player player;

  public OnlinePlayerTask(String id, Player player) {
    super(id);
    this.player = player;
  }

  public Player getPlayer() {
    return this.player;
  }
}
