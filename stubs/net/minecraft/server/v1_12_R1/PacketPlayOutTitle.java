// Stand-in for Mojang's server class (v1_12_R1): only what Compatibility_v1_12_R1 calls, so it compiles; never run here.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutTitle {
    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
    }

    public enum EnumTitleAction {
        /**
         * Only two; the server's enum has more actions.
         */
        TITLE, SUBTITLE
    }
}
