// Stand-in for CraftBukkit's class (v1_13_R2): only what Compatibility_v1_13_R2 calls, so it compiles; never run here.
package org.bukkit.craftbukkit.v1_13_R2.entity;

import net.minecraft.server.v1_13_R2.EntityPlayer;

public class CraftPlayer {
    /**
     * Always throws; CraftBukkit returns the wrapped server player.
     */
    public EntityPlayer getHandle() {
        throw new UnsupportedOperationException();
    }
}
