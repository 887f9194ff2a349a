// Stand-in for Mojang's v1_16_R3 class: a plain-text chat component.
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps text and siblings only, with no style, unlike Mojang's component, which also carries
 * formatting.
 */
public class ChatComponentText implements IChatMutableComponent {
  private final String text;
  private final List<IChatBaseComponent> siblings = new ArrayList<>();

  public ChatComponentText(String text) {
    this.text = text;
  }

  @Override
  public IChatMutableComponent addSibling(IChatBaseComponent component) {
    siblings.add(component);
    return this;
  }

  @Override
  public String getString() {
    StringBuilder b = new StringBuilder(text);
    for (IChatBaseComponent s : siblings) if (s != null) b.append(s.getString());
    return b.toString();
  }
}
