/*
 * Binds the Compatibility operations to the v1_13_R1 server classes and uses the v4 item helper.
 * getItemData and setItemData translate between a Bukkit ItemStack and an ItemData by way of an
 * NMS copy and its NBT compound, with tags carried as "key|value" strings. Damage is read and
 * written through getDamage and setDamage here, where the 1.11 and 1.12 adapters use getData and
 * setData. The title, action-bar and JSON chat methods escape or parse text into components and
 * send packets on the player's connection, which requires a CraftPlayer.
 */
package com.jallazo.spigot.lib.compatibility;

import com.jallazo.spigot.lib.compatibility.item.ItemCompatibility_v4;
import com.jallazo.spigot.lib.compatibility.item.ItemData;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.server.v1_13_R1.ChatMessageType;
import net.minecraft.server.v1_13_R1.IChatBaseComponent;
import net.minecraft.server.v1_13_R1.IChatBaseComponent.ChatSerializer;
import net.minecraft.server.v1_13_R1.NBTTagCompound;
import net.minecraft.server.v1_13_R1.PacketPlayOutChat;
import net.minecraft.server.v1_13_R1.PacketPlayOutTitle;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_13_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_13_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Compatibility_v1_13_R1 extends Compatibility {

  public Compatibility_v1_13_R1() {
    // The v4 item helper is also used by the 1.12 and 1.13_R2 adapters.
    super(new ItemCompatibility_v4());
  }

  @Override
  public CompatibilityVersion getVersion() {
    return CompatibilityVersion.v1_13_R1;
  }

  @Override
  public ItemData getItemData(ItemStack item) {
    net.minecraft.server.v1_13_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(item);
    if (nmsStack == null) {
      return new ItemData();
    }

    if (!nmsStack.hasTag()) {
      // Unlike the 1.11 and 1.12 adapters, a stack with no compound yields an ItemData without
      // damage, so damage is reported only for tagged items.
      return new ItemData();
    }
    // getKeys() supplies the key set that older builds obtain through c().
    Set<String> tags = nmsStack.getTag().getKeys();
    // Keys with an empty string value are dropped from the "key|value" list but still appear in
    // the JSON map with their NBT text.
    return new ItemData()
        .setDamage(nmsStack.getDamage())
        .setTags(
            tags.stream()
                .map(tag -> tag + "|" + nmsStack.getTag().getString(tag))
                .filter(tag -> tag.indexOf('|') != tag.length() - 1)
                .collect(Collectors.toList()))
        .setJsonTags(
            tags.stream()
                .collect(Collectors.toMap(tag -> tag, tag -> nmsStack.getTag().get(tag).toString())));
  }

  @Override
  public ItemStack setItemData(ItemStack item, ItemData data) {
    net.minecraft.server.v1_13_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(item);
    // setDamage replaces the data-value call used before 1.13, and it runs before any tags are
    // merged.
    nmsStack.setDamage(data.getDamage());
    NBTTagCompound tag;
    if (nmsStack.hasTag()) {
      tag = nmsStack.getTag();
    } else {
      tag = new NBTTagCompound();
    }

    data.getTags()
        .forEach(
            tagData -> {
              // The first '|' separates key from value, so only keys may not contain '|'; a string
              // with no '|' is ignored.
              int index = tagData.indexOf('|');
              if (index < 0) {
                return;
              }

              String value = tagData.substring(index + 1);
              // Whitespace-only values are skipped, not written, so existing tags with that key
              // stay as they were.
              if (value != null && !value.trim().isEmpty()) {
                tag.setString(tagData.substring(0, index), value);
              }
            });

    nmsStack.setTag(tag);
    // The original stack is untouched, and only the returned mirror carries the damage and tags.
    return CraftItemStack.asCraftMirror(nmsStack);
  }

  @Override
  public void sendTitle(Player player, String title, String sub) {
    // The title is required, and an empty or null title returns before any packet is built.
    if (player == null || title == null || title.isEmpty()) {
      return;
    }

    // Escaping order matters. Backslashes are doubled before quotes are escaped, so a"b becomes
    // a\"b and the JSON stays well-formed.
    IChatBaseComponent titleComponent =
        ChatSerializer.a("{\"text\": \"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
    PacketPlayOutTitle packet =
        new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, titleComponent);
    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);

    // The subtitle packet is optional and is always sent after the title packet.
    if (sub != null && !sub.isEmpty()) {
      IChatBaseComponent subtitleComponent =
          ChatSerializer.a("{\"text\": \"" + sub.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
      packet =
          new PacketPlayOutTitle(
              PacketPlayOutTitle.EnumTitleAction.SUBTITLE, subtitleComponent);
      ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }
  }

  @Override
  public void sendAction(Player player, String action) {
    if (player == null || action == null || action.isEmpty()) {
      return;
    }

    IChatBaseComponent message =
        ChatSerializer.a("{\"text\": \"" + action.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
    // The component is sent as GAME_INFO, which shows it in the action bar.
    PacketPlayOutChat packet = new PacketPlayOutChat(message, ChatMessageType.GAME_INFO);
    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
  }

  @Override
  public void sendJSONMessage(Player player, String message) {
    if (player == null || message == null || message.isEmpty()) {
      return;
    }

    // The text is treated as JSON joined by "&&". Turning section signs into '&' first makes a
    // section sign next to '&' split the message too.
    String[] messages = message.replace(ChatColor.COLOR_CHAR, '&').split("&&");

    IChatBaseComponent baseComp = ChatSerializer.a(messages[0]);

    if (messages.length > 1) {
      for (int i = 1; i < messages.length; i++) {
        // Each following piece becomes a sibling of the first component, so the pieces are shown
        // in order as one message.
        baseComp = baseComp.addSibling(ChatSerializer.a(messages[i]));
      }
    }
    PacketPlayOutChat chatPacket = new PacketPlayOutChat(baseComp);
    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(chatPacket);
  }
}
