// Stand-in for CraftBukkit's class (v1_12_R1): only what Compatibility_v1_12_R1 calls, so it compiles; never run here.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityPlayer;

public class CraftPlayer {
    /**
     * Always throws; CraftBukkit returns the wrapped server player.
     */
    public EntityPlayer getHandle() {
        throw new UnsupportedOperationException();
    }
}
