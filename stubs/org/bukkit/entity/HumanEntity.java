// Stand-in for Bukkit's HumanEntity (only the members this project calls).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;

public interface HumanEntity extends Entity, CommandSender, InventoryHolder {
  @Override
  PlayerInventory getInventory();
  InventoryView openInventory(Inventory inventory);
  void closeInventory();
  InventoryView getOpenInventory();
}
