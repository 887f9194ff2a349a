// Stand-in for Mojang's server class (v1_13_R1): only what Compatibility_v1_13_R1 calls, so it compiles; never run here.
package net.minecraft.server.v1_13_R1;

public class ItemStack {
    /**
     * All throw; the server's methods work.
     */
    public boolean hasTag() {
        throw new UnsupportedOperationException();
    }

    public NBTTagCompound getTag() {
        throw new UnsupportedOperationException();
    }

    public void setTag(NBTTagCompound tag) {
        throw new UnsupportedOperationException();
    }

    public int getDamage() {
        throw new UnsupportedOperationException();
    }

    public void setDamage(int value) {
        throw new UnsupportedOperationException();
    }
}
