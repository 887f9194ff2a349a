// Stand-in for Mojang's v1_16_R3 class: an NBT value.
package net.minecraft.server.v1_16_R3;

public interface NBTBase {
  String asString();
}
