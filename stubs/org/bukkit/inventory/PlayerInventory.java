// Stand-in for Bukkit's PlayerInventory: a player's 36 slots.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
