// Stand-in for Mojang's v1_16_R3 class: a chat or action-bar packet.
package net.minecraft.server.v1_16_R3;

import java.util.UUID;

public class PacketPlayOutChat implements Packet<PlayerConnection> {
  final IChatBaseComponent component;
  final ChatMessageType type;

  /**
   * The sender is ignored here, though the real packet carries it.
   */
  public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type, UUID sender) {
    this.component = component;
    this.type = type;
  }
}
