// Stand-in for Mojang's v1_16_R3 class: a title packet.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutTitle implements Packet<PlayerConnection> {
  /**
   * Holds only action and text, without fade timings.
   */
  final EnumTitleAction action;
  final IChatBaseComponent component;

  public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component) {
    this.action = action;
    this.component = component;
  }

  public enum EnumTitleAction {
    TITLE, SUBTITLE, ACTIONBAR, TIMES, CLEAR, RESET
  }
}
