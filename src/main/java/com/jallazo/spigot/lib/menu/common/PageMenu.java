package com.jallazo.spigot.lib.menu.common;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.item.items.MenuItemBuilder;
import com.jallazo.spigot.lib.menu.Menu;
import com.jallazo.spigot.lib.menu.OpenMenu;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.placeholders.PlaceholderAssignment;

import java.util.function.Supplier;
import java.util.stream.IntStream;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A menu that shows one page item per index over its page slots, with previous and next page slots.
 * The page shown is the "page" param of the open menu.
 */
public class PageMenu extends Menu {

  /**
   * Slots 0 to 44, the first five rows of a chest.
   */
  public static final int[] FULL_FIVE_ROWS = IntStream.range(0, 45).toArray();

  private int[] pageSlots;
  private int previousPageSlot;
  private int nextPageSlot;
  private Supplier<Integer> totalItems;
  private MenuItemBuilder pageItem;

  public PageMenu(String id) {
    super(id);
  }

  public void setSize(int size) { this.size = size; }

  public void setName(String name) { this.title = name; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public void setPermission(String permission) { this.permission = permission; }

  public void setPageSlots(int[] pageSlots) { this.pageSlots = pageSlots; }

  public void setPreviousPageSlot(int slot) { this.previousPageSlot = slot; }

  public void setNextPageSlot(int slot) { this.nextPageSlot = slot; }

  public void setTotalItemsSupplier(Supplier<Integer> totalItems) { this.totalItems = totalItems; }

  public void setPageItem(MenuItemBuilder pageItem) { this.pageItem = pageItem; }

  /**
   * Draws the page item once per index of the page, each with a copy of the params that its
   * assignment was run on, and the arrows to the pages before and after.
   */
  @Override
  protected void draw(OpenMenu menu, Params params) {
    // Pages are zero-based; without a "page" param the first page shows.
    int page = (int) params.getStringParams().getOrDefault("page", 0);
    int total = this.totalItems.get();
    PlaceholderAssignment assignment = CSRegistry.registry().replacer().assignments().getById(this.pageItem.getAssignment());
    // With 45 page slots and 100 items, page 2 shows indexes 90 to 99 in its first 10 slots.
    for (int slot = 0; slot < this.pageSlots.length && page * this.pageSlots.length + slot < total; slot++) {
      // Each page item gets its own copy, so values one index assigns never reach another.
      Params copy = params.copy();
      // An index whose assignment fails leaves its slot empty.
      if (assignment.assign(String.valueOf(page * this.pageSlots.length + slot), copy)) {
        menu.setItem(this.pageSlots[slot], this.pageItem, copy);
      }
    }
    if (page > 0) {
      // The arrow changes the page in the open menu's params; the redraw after the click shows the
      // new page.
      menu.setItem(this.previousPageSlot, arrow("Previous page"), type -> params.addParam("page", page - 1));
    }
    // A next page exists only while items remain past this one: 45 slots and 90 items give pages 0
    // and 1 only.
    if (total > (page + 1) * this.pageSlots.length) {
      menu.setItem(this.nextPageSlot, arrow("Next page"), type -> params.addParam("page", page + 1));
    }
  }

  private static ItemStack arrow(String name) {
    ItemStack stack = new ItemStack(Material.ARROW);
    ItemMeta meta = stack.getItemMeta();
    meta.setDisplayName(name);
    stack.setItemMeta(meta);
    return stack;
  }
}
