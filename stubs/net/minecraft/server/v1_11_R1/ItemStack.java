// Stand-in for Mojang's server class (v1_11_R1): only what Compatibility_v1_11_R1 calls, so it compiles; never run here.
package net.minecraft.server.v1_11_R1;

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

    public int getData() {
        throw new UnsupportedOperationException();
    }

    public void setData(int value) {
        throw new UnsupportedOperationException();
    }
}
