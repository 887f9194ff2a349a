// Stand-in for Mojang's server class (v1_16_R2): only what Compatibility_v1_16_R2 calls, so it compiles; never run here.
package net.minecraft.server.v1_16_R2;

public class ItemStack {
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
