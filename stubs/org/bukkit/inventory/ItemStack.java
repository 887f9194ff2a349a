// Stand-in for Bukkit's ItemStack: type, amount, damage and meta.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
  private Material type = Material.AIR;
  private int amount;
  private short damage;
  private ItemMeta meta;

  protected ItemStack() {}
  public ItemStack(Material type) { this(type, 1); }
  public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
  public ItemStack(Material type, int amount, short damage) {
    this.type = type;
    this.amount = amount;
    this.damage = damage;
  }

  public Material getType() { return type; }
  public void setType(Material type) { this.type = type; }
  public int getAmount() { return amount; }
  public void setAmount(int amount) { this.amount = amount; }
  public short getDurability() { return damage; }
  public void setDurability(short damage) { this.damage = damage; }

  public ItemMeta getItemMeta() {
    if (type == null || type == Material.AIR) return null;
    return meta == null ? new Meta() : meta.clone();
  }

  /**
   * Always returns true and accepts any meta, whereas Bukkit returns false when the meta does not
   * suit the material.
   */
  public boolean setItemMeta(ItemMeta meta) {
    this.meta = meta == null ? null : meta.clone();
    return true;
  }

  public boolean hasItemMeta() { return meta != null && (meta.hasDisplayName() || meta.hasLore()); }

  @Override
  public ItemStack clone() {
    try {
      ItemStack copy = (ItemStack) super.clone();
      copy.meta = meta == null ? null : meta.clone();
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ItemStack)) return false;
    ItemStack s = (ItemStack) o;
    return type == s.type && amount == s.amount && damage == s.damage && Objects.equals(getItemMeta(), s.getItemMeta());
  }

  @Override
  public int hashCode() { return Objects.hash(type, amount, damage, getItemMeta()); }

  @Override
  public String toString() {
    return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", name=" + meta.getDisplayName() + ", lore=" + meta.getLore() : "") + "}";
  }

  private static final class Meta implements ItemMeta {
    private String name;
    private List<String> lore;

    @Override public boolean hasDisplayName() { return name != null && !name.isEmpty(); }
    @Override public String getDisplayName() { return name; }
    @Override public void setDisplayName(String name) { this.name = name; }
    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    @Override
    public Meta clone() {
      Meta m = new Meta();
      m.name = name;
      m.setLore(lore);
      return m;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Meta && Objects.equals(name, ((Meta) o).name) && Objects.equals(lore, ((Meta) o).lore);
    }

    @Override public int hashCode() { return Objects.hash(name, lore); }
  }
}
