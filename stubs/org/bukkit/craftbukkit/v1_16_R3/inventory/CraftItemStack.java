// Stand-in for CraftBukkit's CraftItemStack v1_16_R3: a Bukkit stack carrying an NMS tag; conversions.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import net.minecraft.server.v1_16_R3.NBTTagCompound;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemStack extends ItemStack {
  private NBTTagCompound tag;

  private CraftItemStack() {}

  public static net.minecraft.server.v1_16_R3.ItemStack asNMSCopy(ItemStack original) {
    if (original == null || original.getType() == null || original.getType() == Material.AIR) {
      return new net.minecraft.server.v1_16_R3.ItemStack(Material.AIR, 0);
    }
    net.minecraft.server.v1_16_R3.ItemStack nms = new net.minecraft.server.v1_16_R3.ItemStack(original.getType(), original.getAmount());
    nms.setDamage(original.getDurability());
    nms.bukkitMeta = original.hasItemMeta() ? original.getItemMeta() : null;
    if (original instanceof CraftItemStack && ((CraftItemStack) original).tag != null) nms.setTag(((CraftItemStack) original).tag.clone());
    return nms;
  }

  /**
   * Copies the fields into a new stack, so later changes do not reach the NMS stack, unlike
   * CraftBukkit's mirror, which shares its state.
   */
  public static CraftItemStack asCraftMirror(net.minecraft.server.v1_16_R3.ItemStack original) {
    CraftItemStack stack = new CraftItemStack();
    stack.setType(original.type);
    stack.setAmount(original.count);
    stack.setDurability((short) original.getDamage());
    stack.setItemMeta((ItemMeta) original.bukkitMeta);
    stack.tag = original.getTag();
    return stack;
  }
}
