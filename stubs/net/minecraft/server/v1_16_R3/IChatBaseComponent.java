// Stand-in for Mojang's v1_16_R3 class: a chat component and its JSON reader.
package net.minecraft.server.v1_16_R3;

import com.google.gson.*;

public interface IChatBaseComponent {
  /** The plain text: own text, then the siblings in order. */
  String getString();

  class ChatSerializer {
    public static IChatMutableComponent a(String json) {
      return read(JsonParser.parseString(json));
    }

    private static IChatMutableComponent read(JsonElement e) {
      if (e == null || e.isJsonNull()) return null;
      if (e.isJsonPrimitive()) return new ChatComponentText(e.getAsString());
      if (e.isJsonArray()) {
        IChatMutableComponent first = null;
        for (JsonElement part : e.getAsJsonArray()) {
          if (first == null) first = read(part); else first.addSibling(read(part));
        }
        if (first == null) throw new JsonParseException("Unexpected empty array of components");
        return first;
      }
      JsonObject o = e.getAsJsonObject();
      // A translate key becomes plain literal text here and styles are dropped; Mojang's reader
      // builds a translatable component and keeps style.
      String text = o.has("text") ? o.get("text").getAsString() : o.has("translate") ? o.get("translate").getAsString() : "";
      IChatMutableComponent c = new ChatComponentText(text);
      if (o.has("extra")) for (JsonElement part : o.getAsJsonArray("extra")) c.addSibling(read(part));
      return c;
    }
  }
}
