// Stand-in for Mojang's server class (v1_16_R1): only what Compatibility_v1_16_R1 calls, so it compiles; never run here.
package net.minecraft.server.v1_16_R1;

public interface IChatMutableComponent extends IChatBaseComponent {
    IChatMutableComponent addSibling(IChatBaseComponent component);
}
