package com.jallazo.spigot.lib.item.items;

import com.jallazo.spigot.lib.action.ActionList;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.item.Item;
import com.jallazo.spigot.lib.params.Params;

import java.util.List;
import java.util.function.BiConsumer;

import org.bukkit.event.inventory.ClickType;

/**
 * An item of a menu: redrawn every item delay while animated, and handling its clicks. Besides the
 * item's keys, its section holds its slot, the actions a click runs and the id of the placeholder
 * assignment a page menu runs for it.
 */
public class MenuItemBuilder extends Item {

  private int slot;
  private List<String> actions;
  private String assignment;
  /**
   * Animation and item delay are set in code only; parseFromFile reads neither.
   */
  private boolean animated;
  /**
   * The open menu uses it as both the first delay and the period of its redraw timer.
   */
  private long itemDelay;
  private BiConsumer<ClickType, Params> clickHandler;

  public MenuItemBuilder() {
  }

  @Override
  public MenuItemBuilder parseFromFile(String path, ConfigFile<?> file) {
    // The item keys are read first; an unknown material throws before slot, actions and assignment
    // are read.
    super.parseFromFile(path, file);
    this.slot = file.getInt(buildPath(path, "slot"));
    this.actions = file.getStringList(buildPath(path, "actions"));
    this.assignment = file.getString(buildPath(path, "assignment"));
    return this;
  }

  public MenuItemBuilder setAnimated(boolean animated) {
    this.animated = animated;
    return this;
  }

  public MenuItemBuilder setItemDelay(long itemDelay) {
    this.itemDelay = itemDelay;
    return this;
  }

  public MenuItemBuilder setClickHandler(BiConsumer<ClickType, Params> clickHandler) {
    this.clickHandler = clickHandler;
    return this;
  }

  public int getSlot() {
    return this.slot;
  }

  public String getAssignment() {
    return this.assignment;
  }

  public boolean isAnimated() {
    return this.animated;
  }

  public long getItemDelay() {
    return this.itemDelay;
  }

  /**
   * Hands the click to the click handler, else runs the item's actions.
   */
  public void click(ClickType type, Params params) {
    // A click handler replaces the configured actions; the two never both run.
    if (this.clickHandler != null) {
      this.clickHandler.accept(type, params);
    } else {
      new ActionList(this.actions, params).run();
    }
  }
}
