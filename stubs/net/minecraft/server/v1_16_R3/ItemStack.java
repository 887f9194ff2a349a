// Stand-in for Mojang's v1_16_R3 class: an item stack with damage and an NBT tag.
package net.minecraft.server.v1_16_R3;

import org.bukkit.Material;

public class ItemStack {
  /** Stand-in only: the Bukkit type, amount and meta, carried so CraftItemStack round-trips. */
  public final Material type;
  public final int count;
  public Object bukkitMeta;
  private int damage;
  private NBTTagCompound tag;

  public ItemStack(Material type, int count) {
    this.type = type;
    this.count = count;
  }

  public int getCount() { return count; }
  public boolean hasTag() { return tag != null; }
  public NBTTagCompound getTag() { return tag; }
  public void setTag(NBTTagCompound tag) { this.tag = tag; }
  /**
   * Damage is a plain field here; the real class keeps it in the tag.
   */
  public int getDamage() { return damage; }
  public void setDamage(int damage) { this.damage = damage; }
}
