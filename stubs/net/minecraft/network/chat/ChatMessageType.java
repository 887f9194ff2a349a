// Stand-in for Mojang's server class (v1_17_R1): only what Compatibility_v1_17_R1 calls, so it compiles; never run here.
package net.minecraft.network.chat;

public enum ChatMessageType {
    /**
     * Omits b, which the server's enum has.
     */
    a, c
}
