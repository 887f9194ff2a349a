// Stand-in for Mojang's v1_16_R3 class: string-valued NBT tags by key.
package net.minecraft.server.v1_16_R3;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound {
  private final Map<String, NBTBase> map = new LinkedHashMap<>();

  public Set<String> getKeys() { return map.keySet(); }
  public NBTBase get(String key) { return map.get(key); }
  /**
   * Reads any tag type here; Mojang's returns "" for non-string tags.
   */
  public String getString(String key) { return map.containsKey(key) ? map.get(key).asString() : ""; }
  public void setString(String key, String value) { map.put(key, () -> value); }

  @Override
  public NBTTagCompound clone() {
    NBTTagCompound c = new NBTTagCompound();
    c.map.putAll(map);
    return c;
  }
}
