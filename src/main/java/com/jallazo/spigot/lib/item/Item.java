package com.jallazo.spigot.lib.item;

import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.FileParsable;
import com.jallazo.spigot.lib.file.FileWriteable;
import com.jallazo.spigot.lib.params.Params;

import org.bukkit.inventory.ItemStack;

/**
 * An item of a config section: material (with an optional data value), amount, name and lore.
 */
public class Item implements FileParsable<Item>, FileWriteable {

  public Item() {
  }

  @Override
  public Class<Item> getResultClass() {
    return Item.class;
  }

  @Override
  public int getPriority() {
    return 1000;
  }

  @Override
  public boolean isParsable(String path, ConfigFile<?> file) {
    throw new UnsupportedOperationException("TODO");
  }

  @Override
  public Item parseFromFile(String path, ConfigFile<?> file) {
    throw new UnsupportedOperationException("TODO");
  }

  @Override
  public ConfigFile<?> writeToFile(String path, ConfigFile<?> file) {
    throw new UnsupportedOperationException("TODO");
  }

  /**
   * The item stack, its name and lore with the params' placeholders replaced.
   */
  public ItemStack getItemStack(Params params) {
    throw new UnsupportedOperationException("TODO");
  }
}
