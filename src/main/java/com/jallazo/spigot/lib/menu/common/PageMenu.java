package com.jallazo.spigot.lib.menu.common;

import com.jallazo.spigot.lib.item.items.MenuItemBuilder;
import com.jallazo.spigot.lib.menu.Menu;

import java.util.function.Supplier;
import java.util.stream.IntStream;

/**
 * A menu that shows one page item per index over its page slots, with previous and next page slots.
 */
public class PageMenu extends Menu {

  public static final int[] FULL_FIVE_ROWS = IntStream.range(0, 45).toArray();

  public PageMenu(String id) {
    super(id);
  }

  public void setSize(int size) { throw new UnsupportedOperationException("TODO"); }

  public void setName(String name) { throw new UnsupportedOperationException("TODO"); }

  public void setEnabled(boolean enabled) { throw new UnsupportedOperationException("TODO"); }

  public void setPermission(String permission) { throw new UnsupportedOperationException("TODO"); }

  public void setPageSlots(int[] pageSlots) { throw new UnsupportedOperationException("TODO"); }

  public void setPreviousPageSlot(int slot) { throw new UnsupportedOperationException("TODO"); }

  public void setNextPageSlot(int slot) { throw new UnsupportedOperationException("TODO"); }

  public void setTotalItemsSupplier(Supplier<Integer> totalItems) { throw new UnsupportedOperationException("TODO"); }

  public void setPageItem(MenuItemBuilder pageItem) { throw new UnsupportedOperationException("TODO"); }
}
