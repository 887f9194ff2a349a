// Stand-in for Bukkit's Inventory (only the members this project calls).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import org.bukkit.entity.HumanEntity;

public interface Inventory {
  int getSize();
  ItemStack getItem(int index);
  void setItem(int index, ItemStack item);
  HashMap<Integer, ItemStack> addItem(ItemStack... items);
  ItemStack[] getContents();
  void clear();
  InventoryHolder getHolder();
  List<HumanEntity> getViewers();
}
