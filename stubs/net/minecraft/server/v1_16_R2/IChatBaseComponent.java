// Stand-in for Mojang's server class (v1_16_R2): only what Compatibility_v1_16_R2 calls, so it compiles; never run here.
package net.minecraft.server.v1_16_R2;

public interface IChatBaseComponent {

    class ChatSerializer {
        public static IChatMutableComponent a(String json) {
            throw new UnsupportedOperationException();
        }
    }
}
