// Stand-in for CraftBukkit's CraftInventory v1_16_R3: a titled array of slots.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftInventory implements Inventory {
  private final ItemStack[] items;
  private final String title;
  private final InventoryHolder holder;
  private final List<HumanEntity> viewers = new CopyOnWriteArrayList<>();

  public CraftInventory(InventoryHolder holder, int size, String title) {
    this.items = new ItemStack[size];
    this.title = title;
    this.holder = holder;
  }

  public String getTitle() { return title; }
  @Override public int getSize() { return items.length; }
  @Override public ItemStack getItem(int index) { return items[index]; }
  @Override public ItemStack[] getContents() { return items.clone(); }
  @Override public InventoryHolder getHolder() { return holder; }
  @Override public List<HumanEntity> getViewers() { return viewers; }

  /**
   * Stores the given stack object itself, so later edits to it change the slot, while CraftBukkit
   * stores a copy.
   */
  @Override
  public void setItem(int index, ItemStack item) {
    items[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
  }

  @Override
  public void clear() {
    java.util.Arrays.fill(items, null);
  }

  /**
   * Caps every slot at 64 whatever the material, unlike CraftBukkit, which uses the material's own
   * maximum stack size.
   */
  @Override
  public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
    HashMap<Integer, ItemStack> leftover = new HashMap<>();
    for (int i = 0; i < stacks.length; i++) {
      ItemStack s = Objects.requireNonNull(stacks[i], "Item cannot be null");
      int left = s.getAmount();
      for (int j = 0; j < items.length && left > 0; j++) {
        ItemStack in = items[j];
        if (in != null && in.getType() == s.getType() && in.getDurability() == s.getDurability()
            && Objects.equals(in.getItemMeta(), s.getItemMeta()) && in.getAmount() < 64) {
          int move = Math.min(left, 64 - in.getAmount());
          in.setAmount(in.getAmount() + move);
          left -= move;
        }
      }
      for (int j = 0; j < items.length && left > 0; j++) {
        if (items[j] == null) {
          items[j] = s.clone();
          items[j].setAmount(Math.min(left, 64));
          left -= items[j].getAmount();
        }
      }
      if (left > 0) {
        ItemStack rest = s.clone();
        rest.setAmount(left);
        leftover.put(i, rest);
      }
    }
    return leftover;
  }

  /** One line per non-empty slot: "  slot: TYPE xN 'name' lore | lore". */
  public List<String> describe() {
    List<String> lines = new ArrayList<>();
    for (int i = 0; i < items.length; i++) {
      ItemStack s = items[i];
      if (s == null) continue;
      ItemMeta m = s.getItemMeta();
      String name = m != null && m.hasDisplayName() ? m.getDisplayName() : "";
      String lore = m != null && m.hasLore() ? " " + String.join(" | ", m.getLore()) : "";
      lines.add("  " + i + ": " + s.getType() + " x" + s.getAmount() + " '" + name + "'" + lore);
    }
    return lines;
  }

  /** A player's 36 slots. */
  public static class Player extends CraftInventory implements PlayerInventory {
    /**
     * Gives 36 slots, whereas CraftBukkit's player inventory also counts the four armor slots and
     * the off-hand, 41 in all.
     */
    public Player(HumanEntity owner) { super(owner, 36, "Player"); }
  }

  /** An inventory open for a player, above their own. */
  public static class View extends InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private final String title;

    public View(HumanEntity player, Inventory top, String title) {
      this.player = player;
      this.top = top;
      this.title = title;
    }

    @Override public Inventory getTopInventory() { return top; }
    @Override public Inventory getBottomInventory() { return player.getInventory(); }
    @Override public HumanEntity getPlayer() { return player; }
    @Override public String getTitle() { return title; }
  }
}
