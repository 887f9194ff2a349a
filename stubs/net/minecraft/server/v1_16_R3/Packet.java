// Stand-in for Mojang's v1_16_R3 class: a packet sent to a client.
package net.minecraft.server.v1_16_R3;

public interface Packet<T> {
}
