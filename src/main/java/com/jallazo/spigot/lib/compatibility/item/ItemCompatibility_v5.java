package com.jallazo.spigot.lib.compatibility.item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * 1.14+: the material is already the flattened one, so the data value is not used.
 */
public class ItemCompatibility_v5 implements ItemCompatibility {

  @Override
  public ItemStack createItemStack(Material material, int amount, int data) {
    // Only the material and amount reach the stack; the material alone must carry any colour.
    return new ItemStack(material, amount);
  }
}
