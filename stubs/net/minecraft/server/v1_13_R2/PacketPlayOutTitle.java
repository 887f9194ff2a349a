// Stand-in for Mojang's server class (v1_13_R2): only what Compatibility_v1_13_R2 calls, so it compiles; never run here.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutTitle {
    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
    }

    public enum EnumTitleAction {
        TITLE, SUBTITLE
    }
}
