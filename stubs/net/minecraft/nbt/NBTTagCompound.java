// Stand-in for Mojang's server class (v1_17_R1): only what Compatibility_v1_17_R1 calls, so it compiles; never run here.
package net.minecraft.nbt;

import java.util.Set;

public class NBTTagCompound {
    /**
     * All throw; the server's methods work.
     */
    public Set<String> getKeys() {
        throw new UnsupportedOperationException();
    }

    public String getString(String key) {
        throw new UnsupportedOperationException();
    }

    public NBTBase get(String key) {
        throw new UnsupportedOperationException();
    }

    public void setString(String key, String value) {
        throw new UnsupportedOperationException();
    }
}
