// Stand-in for Mojang's server class (v1_17_R1): only what Compatibility_v1_17_R1 calls, so it compiles; never run here.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.chat.ChatMessageType;
import net.minecraft.network.chat.IChatBaseComponent;

public class PacketPlayOutChat {
    /**
     * Arguments ignored; the server's constructor keeps them.
     */
    public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type, UUID sender) {
    }
}
