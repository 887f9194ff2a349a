// Stand-in for Mojang's v1_16_R3 class: where a chat packet is shown.
package net.minecraft.server.v1_16_R3;

public enum ChatMessageType {
  CHAT, SYSTEM, GAME_INFO
}
