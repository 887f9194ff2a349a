/*
 * Routes inventory events whose holder is an OpenMenu. Clicks and drags are cancelled, a click is
 * passed on by its raw slot, and closing ends the open menu.
 */
package com.jallazo.spigot.lib.menu;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

/**
 * Clicks and drags in an open menu never move items; a click goes to the item in that slot.
 */
public class MenuListener implements Listener {

  @EventHandler
  public void onClick(InventoryClickEvent event) {
    if (event.getInventory().getHolder() instanceof OpenMenu) {
      // Raw slots count from the top inventory, so a click in the player's own inventory lands
      // past the menu's size and finds no handler.
      event.setCancelled(true);
      ((OpenMenu) event.getInventory().getHolder()).click(event.getRawSlot(), event.getClick());
    }
  }

  @EventHandler
  public void onDrag(InventoryDragEvent event) {
    if (event.getInventory().getHolder() instanceof OpenMenu) {
      event.setCancelled(true);
    }
  }

  @EventHandler
  public void onClose(InventoryCloseEvent event) {
    // Ending stops the menu's animation task so it no longer redraws after the player leaves.
    if (event.getInventory().getHolder() instanceof OpenMenu) {
      ((OpenMenu) event.getInventory().getHolder()).end();
    }
  }
}
