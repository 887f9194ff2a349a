// Stand-in for Mojang's v1_16_R3 class: the player entity, holding its connection.
package net.minecraft.server.v1_16_R3;

public class EntityPlayer {
  public PlayerConnection playerConnection;

  public EntityPlayer(PlayerConnection connection) {
    this.playerConnection = connection;
  }
}
