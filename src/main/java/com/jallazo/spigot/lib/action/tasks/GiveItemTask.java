/*
 * getTask binds a new instance to the params' player and reuses the item; runTask builds the stack
 * from its own params and adds it to the stored player's inventory, ignoring the line's value.
 */
package com.jallazo.spigot.lib.action.tasks;

import com.jallazo.spigot.lib.action.TaskStatus;
import com.jallazo.spigot.lib.item.Item;
import com.jallazo.spigot.lib.params.Params;

import org.bukkit.entity.Player;

/**
 * Gives the player an item.
 */
public class GiveItemTask extends OnlinePlayerTask {

  private final Item item;

  public GiveItemTask(Player player, Item item) {
    super("give-item", player);
    this.item = item;
  }

  @Override
  public GiveItemTask getTask(String value, Params params) {
    return new GiveItemTask(params.getParam(Player.class), this.item);
  }

  @Override
  public TaskStatus runTask(Params params) {
    getPlayer().getInventory().addItem(this.item.getItemStack(params));
    return TaskStatus.CONTINUE;
  }
}
