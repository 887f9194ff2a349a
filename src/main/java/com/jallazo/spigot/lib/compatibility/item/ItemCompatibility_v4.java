/*
 * Same as the v3 step: the data value is narrowed to a short damage, wrapping values outside its
 * range.
 */
package com.jallazo.spigot.lib.compatibility.item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemCompatibility_v4 implements ItemCompatibility {

  @Override
  public ItemStack createItemStack(Material material, int amount, int data) {
    return new ItemStack(material, amount, (short) data);
  }
}
