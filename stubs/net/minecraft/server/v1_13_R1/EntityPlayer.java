// Stand-in for Mojang's server class (v1_13_R1): only what Compatibility_v1_13_R1 calls, so it compiles; never run here.
package net.minecraft.server.v1_13_R1;

public class EntityPlayer {
    public PlayerConnection playerConnection;
}
