package com.jallazo.spigot.lib.compatibility.item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * The version-dependent step of building an item.
 */
public interface ItemCompatibility {

  /**
   * The data value is the legacy one, used only by implementations that need it.
   */
  public ItemStack createItemStack(Material material, int amount, int data);
}
