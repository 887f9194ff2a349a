// Stand-in for Mojang's v1_16_R3 class: a chat component that takes siblings.
package net.minecraft.server.v1_16_R3;

public interface IChatMutableComponent extends IChatBaseComponent {
  IChatMutableComponent addSibling(IChatBaseComponent component);
}
