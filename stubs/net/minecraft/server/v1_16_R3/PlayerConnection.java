// Stand-in for Mojang's v1_16_R3 class: prints what the player would see from each packet.
package net.minecraft.server.v1_16_R3;

import java.util.function.Consumer;

public class PlayerConnection {
  private final Consumer<String> screen;

  public PlayerConnection(Consumer<String> screen) {
    this.screen = screen;
  }

  /**
   * Prints plain text to the consumer instead of sending; Mojang's sends every packet to the
   * client.
   */
  public void sendPacket(Packet<?> packet) {
    IChatBaseComponent text;
    String where = "";
    if (packet instanceof PacketPlayOutChat) {
      PacketPlayOutChat p = (PacketPlayOutChat) packet;
      text = p.component;
      if (p.type == ChatMessageType.GAME_INFO) where = "(action bar) ";
    } else if (packet instanceof PacketPlayOutTitle) {
      PacketPlayOutTitle p = (PacketPlayOutTitle) packet;
      text = p.component;
      switch (p.action) {
        case TITLE: where = "(title) "; break;
        case SUBTITLE: where = "(subtitle) "; break;
        case ACTIONBAR: where = "(action bar) "; break;
        default: return;
      }
    } else {
      return;
    }
    if (text != null) screen.accept(where + text.getString());
  }
}
