// Stand-in for CraftBukkit's class (v1_13_R2): only what Compatibility_v1_13_R2 calls, so it compiles; never run here.
package org.bukkit.craftbukkit.v1_13_R2.inventory;

import net.minecraft.server.v1_13_R2.ItemStack;

/**
 * Both methods throw; CraftBukkit's convert between Bukkit and server item stacks.
 */
public class CraftItemStack extends org.bukkit.inventory.ItemStack {
    public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack original) {
        throw new UnsupportedOperationException();
    }

    public static CraftItemStack asCraftMirror(ItemStack original) {
        throw new UnsupportedOperationException();
    }
}
