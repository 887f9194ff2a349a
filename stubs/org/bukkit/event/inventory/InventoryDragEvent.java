// Stand-in for Bukkit's InventoryDragEvent; the constructor is simplified.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryEvent implements Cancellable {
  private boolean cancel;

  public InventoryDragEvent(InventoryView view) { super(view); }

  public final HumanEntity getWhoClicked() { return transaction.getPlayer(); }
  @Override public boolean isCancelled() { return cancel; }
  @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
