package com.jallazo.spigot.lib.compatibility.item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemCompatibility_v5 implements ItemCompatibility {

  @Override
  public ItemStack createItemStack(Material material, int amount, int data) {
    throw new UnsupportedOperationException("TODO");
  }
}
