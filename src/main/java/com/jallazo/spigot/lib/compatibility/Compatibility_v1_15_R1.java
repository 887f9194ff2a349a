package com.jallazo.spigot.lib.compatibility;

import com.jallazo.spigot.lib.compatibility.item.ItemCompatibility_v5;
import com.jallazo.spigot.lib.compatibility.item.ItemData;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.server.v1_15_R1.ChatMessageType;
import net.minecraft.server.v1_15_R1.IChatBaseComponent;
import net.minecraft.server.v1_15_R1.NBTTagCompound;
import net.minecraft.server.v1_15_R1.PacketPlayOutChat;
import net.minecraft.server.v1_15_R1.PacketPlayOutTitle;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;

/**
 * This class is responsible for interpreting the v1_15_R1 server nms code/classes into a generic
 * interface for use in a cross server plugin development.
 */
public class Compatibility_v1_15_R1 extends Compatibility {

  /** Constructs a new instance of this {@code Compatibility} for version v1_15_R1. */
  public Compatibility_v1_15_R1() {
    // Every version adapter here passes the same ItemCompatibility_v5, so item handling is shared
    // while the chat and title packets differ per version.
    super(new ItemCompatibility_v5());
  }

  @Override
  public CompatibilityVersion getVersion() {
    return CompatibilityVersion.v1_15_R1;
  }

  /**
   * Converts the provided {@code ItemStack} into an {@code ItemData}.
   *
   * @param itemstack to be converted
   * @return an {@code ItemData} that represents the converted itemstack
   */
  @Override
  public ItemData getItemData(org.bukkit.inventory.ItemStack itemstack) {
    // asNMSCopy works on a copy, so nothing done to nmsStack here reaches the caller's stack.
    net.minecraft.server.v1_15_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemstack);

    // An item without a tag compound yields an empty ItemData, so damage is not reported for
    // untagged items.
    if (nmsStack != null && nmsStack.hasTag()) {
      Set<String> keys = nmsStack.getTag().getKeys();
      // Tags are flattened as "key|value". For example, key "owner" with value "abc" becomes
      // "owner|abc". The filter drops an entry only when its first '|' is the last character, so
      // "owner|" is removed but "a|b|" is kept.
      return new ItemData()
          .setDamage(nmsStack.getDamage())
          .setTags(
              keys.stream()
                  .map(key -> key + "|" + nmsStack.getTag().getString(key))
                  // Drop tags whose value is empty
                  .filter(tag -> tag.indexOf('|') != (tag.length() - 1))
                  .collect(Collectors.toList()))
          .setJsonTags(
              keys.stream()
                  .collect(
                      Collectors.toMap(
                          key -> key, key -> nmsStack.getTag().get(key).asString())));
    }

    // The fallback also covers a null copy, so callers always receive an ItemData and never null.
    return new ItemData();
  }

  /**
   * Converts the provided {@code ItemData} into an {@code ItemStack}. Existing tags of the
   * {@code ItemStack} are kept and the provided {@code ItemData} tags are added to them.
   *
   * @param itemstack {@code ItemStack} to apply the {@code ItemData} to
   * @param itemData data to be applied to the {@code ItemStack}
   * @return the resulting {@code ItemStack}
   */
  @Override
  public org.bukkit.inventory.ItemStack setItemData(
      org.bukkit.inventory.ItemStack itemstack, ItemData itemData) {
    // The result is a new mirror stack, and the stack passed in is left unchanged. Callers must
    // use the return value.
    net.minecraft.server.v1_15_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemstack);
    nmsStack.setDamage(itemData.getDamage());

    // Existing tags are kept and only the keys given in itemData are overwritten.
    NBTTagCompound base = (nmsStack.hasTag()) ? nmsStack.getTag() : new NBTTagCompound();

    itemData
        .getTags()
        .forEach(
            tag -> {
              // Splitting happens at the first '|', so keys cannot contain '|' but values can. For
              // example, "a|b|c" sets key "a" to "b|c".
              int index = tag.indexOf('|');

              if (index < 0) {
                return;
              }

              // Skip tags without a value
              String data = tag.substring(index + 1);
              // Values that are only whitespace are skipped too, so this method never clears an
              // existing tag.
              if (data == null || data.trim().isEmpty()) {
                return;
              }

              base.setString(tag.substring(0, index), data);
            });
    nmsStack.setTag(base);
    // Values always go back as string tags, even when the original tag was numeric or compound.
    return CraftItemStack.asCraftMirror(nmsStack);
  }

  /**
   * Sends the provided {@code Player} a Title with the given sub title. Additional options are not
   * available via this method call
   *
   * @param viewer receiver of the title
   * @param title header of the title
   * @param subTitle sub header of the title
   */
  @Override
  public void sendTitle(Player viewer, String title, String subTitle) {
    // Validate special cases
    if (viewer == null || title == null || title.isEmpty()) {
      // A missing or empty title sends nothing, not even the subtitle.
      return;
    }

    // Send the title to the player.
    IChatBaseComponent header =
        IChatBaseComponent.ChatSerializer.a(
            "{\"text\": \"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
    // The title is sent first so it is shown even when the subtitle is missing. Backslashes are
    // escaped before quotes so the added escapes are not doubled.
    PacketPlayOutTitle packetHeader =
        new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, header);
    ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packetHeader);

    // Send the sub title to the player.
    if (subTitle == null || subTitle.isEmpty()) {
      // A missing subtitle only skips the second packet, and the title has already been sent.
      return;
    }
    IChatBaseComponent sub =
        IChatBaseComponent.ChatSerializer.a(
            "{\"text\": \"" + subTitle.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
    PacketPlayOutTitle packetSub =
        new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, sub);
    ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packetSub);
  }

  /**
   * Renders the provided String as an ActionBar message to the given {@code Player}
   *
   * @param viewer receiver of the action bar message
   * @param message to be rendered as an action bar message
   */
  @Override
  public void sendAction(Player viewer, String message) {
    // Validate special cases
    if (viewer == null || message == null || message.isEmpty()) {
      return;
    }

    // The text is escaped into a JSON string. For example, the input a"b becomes {"text": "a\"b"}.
    IChatBaseComponent baseComponent =
        IChatBaseComponent.ChatSerializer.a(
            "{\"text\": \"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
    // GAME_INFO places the text on the action bar rather than in chat.
    PacketPlayOutChat packet = new PacketPlayOutChat(baseComponent, ChatMessageType.GAME_INFO);
    ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packet);
  }

  /**
   * Processes, interprets, and sends the string in JSON format to the given {@code Player}
   *
   * @param viewer receiver of the json message
   * @param message containing characters to be processed into JSON
   */
  @Override
  public void sendJSONMessage(Player viewer, String message) {
    // Validate special cases
    if (viewer == null || message == null || message.isEmpty()) {
      return;
    }

    // Replace section signs with '&' and split the components on "&&"
    message = message.replace(ChatColor.COLOR_CHAR, '&');
    // Segments split on "&&" are each parsed as separate JSON, so every segment must be valid JSON
    // on its own. After the replacement, two section signs also act as a separator.
    String[] messageArray = message.split("&&");

    // Map base component
    IChatBaseComponent baseComponent = IChatBaseComponent.ChatSerializer.a(messageArray[0]);

    // Map extra components
    if (messageArray.length > 1) {
      for (int i = 1; i < messageArray.length; i++) {
        // Each further segment is appended as a sibling, so it renders after the base component in
        // order.
        baseComponent =
            baseComponent.addSibling(IChatBaseComponent.ChatSerializer.a(messageArray[i]));
      }
    }

    // This chat packet is built from the component alone, without a message type or sender.
    PacketPlayOutChat packet = new PacketPlayOutChat(baseComponent);
    ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packet);
  }
}
