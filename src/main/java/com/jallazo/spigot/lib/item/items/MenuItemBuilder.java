package com.jallazo.spigot.lib.item.items;

import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.item.Item;
import com.jallazo.spigot.lib.params.Params;

import java.util.function.BiConsumer;

import org.bukkit.event.inventory.ClickType;

/**
 * An item of a menu: redrawn every item delay while animated, and handling its clicks.
 */
public class MenuItemBuilder extends Item {

  public MenuItemBuilder() {
  }

  @Override
  public MenuItemBuilder parseFromFile(String path, ConfigFile<?> file) {
    throw new UnsupportedOperationException("TODO");
  }

  public MenuItemBuilder setAnimated(boolean animated) {
    throw new UnsupportedOperationException("TODO");
  }

  public MenuItemBuilder setItemDelay(long itemDelay) {
    throw new UnsupportedOperationException("TODO");
  }

  public MenuItemBuilder setClickHandler(BiConsumer<ClickType, Params> clickHandler) {
    throw new UnsupportedOperationException("TODO");
  }
}
