// Stand-in for Bukkit's InventoryClickEvent; the constructor is simplified.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
  private final int rawSlot;
  private final ClickType click;
  private boolean cancel;

  public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
    super(view);
    this.rawSlot = rawSlot;
    this.click = click;
  }

  public final HumanEntity getWhoClicked() { return transaction.getPlayer(); }
  public ClickType getClick() { return click; }
  public int getRawSlot() { return rawSlot; }

  /** The slot within the clicked inventory (player inventory: rows 9-35 first, then the hotbar 0-8). */
  public int getSlot() {
    int top = transaction.getTopInventory().getSize();
    if (rawSlot < top) return rawSlot;
    int i = rawSlot - top;
    return i < 27 ? i + 9 : i - 27;
  }

  public Inventory getClickedInventory() {
    if (rawSlot < 0) return null;
    return rawSlot < transaction.getTopInventory().getSize() ? transaction.getTopInventory() : transaction.getBottomInventory();
  }

  public ItemStack getCurrentItem() {
    Inventory inv = getClickedInventory();
    return inv == null || getSlot() >= inv.getSize() ? null : inv.getItem(getSlot());
  }

  @Override public boolean isCancelled() { return cancel; }
  @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
