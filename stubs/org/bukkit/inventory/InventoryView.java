// Stand-in for Bukkit's InventoryView: an open window.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
  public abstract Inventory getTopInventory();
  public abstract Inventory getBottomInventory();
  public abstract HumanEntity getPlayer();
  public abstract String getTitle();
}
