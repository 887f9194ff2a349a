/*
 * Connects Bukkit stacks and players to the v1_16_R3 server internals. Item tags are read into an
 * ItemData as "key|value" text plus a key-to-text map, and written back by splitting the same text
 * on its first '|', onto a copy of the stack that is then returned. Title, action-bar and JSON
 * chat messages are each built as chat components and sent directly as packets. No fields are
 * kept; the superclass receives an item helper at construction.
 */
package com.jallazo.spigot.lib.compatibility;

import com.jallazo.spigot.lib.compatibility.item.ItemCompatibility_v5;
import com.jallazo.spigot.lib.compatibility.item.ItemData;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.server.v1_16_R3.ChatMessageType;
import net.minecraft.server.v1_16_R3.IChatBaseComponent;
import net.minecraft.server.v1_16_R3.IChatMutableComponent;
import net.minecraft.server.v1_16_R3.NBTTagCompound;
import net.minecraft.server.v1_16_R3.PacketPlayOutChat;
import net.minecraft.server.v1_16_R3.PacketPlayOutTitle;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;

public class Compatibility_v1_16_R3 extends Compatibility{

	public Compatibility_v1_16_R3() {
		super(new ItemCompatibility_v5());
	}

    @Override
    public CompatibilityVersion getVersion() {
        return CompatibilityVersion.v1_16_R3;
    }

    @Override
    public ItemData getItemData(org.bukkit.inventory.ItemStack itemstack) {
        net.minecraft.server.v1_16_R3.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemstack);

        // Both checks matter: a missing compound yields an empty ItemData, and getTag is called
        // again for each key inside both streams.
        if (nmsStack != null && nmsStack.hasTag()) {
            final Set<String> keys = nmsStack.getTag().getKeys();
            // For a compound {Name:"Sword", Id:""} the tags list holds only "Name|Sword", while
            // the JSON map has entries for both Name and Id.
            return new ItemData()
                    .setDamage(nmsStack.getDamage())
                    .setTags(keys
                            .stream()
                            .map(key -> key + "|" + nmsStack.getTag().getString(key))
                            .filter(tag -> tag.indexOf('|') != (tag.length() - 1))
                            .collect(Collectors.toList())
                    )
                    .setJsonTags(
                            keys.stream().collect(Collectors.toMap(key -> key, key -> nmsStack.getTag().get(key).asString()
                            )));
        }

        return new ItemData();
    }

    @Override
    public org.bukkit.inventory.ItemStack setItemData(org.bukkit.inventory.ItemStack itemstack, ItemData itemData) {
        net.minecraft.server.v1_16_R3.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemstack);
        nmsStack.setDamage(itemData.getDamage());

        // Starting from the existing compound means unrelated tags are carried over to the
        // returned stack.
        NBTTagCompound base = (nmsStack.hasTag()) ? nmsStack.getTag() : new NBTTagCompound();

        // Each entry is handled on its own; a malformed or blank one is skipped without stopping
        // the rest.
        itemData.getTags().forEach(tag -> {
            int index = tag.indexOf('|');
            if (index < 0) {
                return;
            }

            //Skip tags without a value
            String data = tag.substring(index + 1);
            if (data == null || data.trim().isEmpty()) {
                return;
            }

            // Everything before the first '|' is the key, so a key can never contain '|' after
            // this round trip.
            base.setString(tag.substring(0, index), data);

        });
        nmsStack.setTag(base);
        // The returned stack wraps the modified copy; the stack passed in keeps its old damage and
        // tags.
        return CraftItemStack.asCraftMirror(nmsStack);
    }

    @Override
    public void sendTitle(Player viewer, String title, String subTitle) {
        //Validate special cases
        if (viewer == null || title == null || title.isEmpty()) {
            // A null viewer, null title or empty title sends nothing, not even a subtitle.
            return;
        }


        //Send the title to the player.
        IChatMutableComponent header = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        // The title goes in its own packet before any subtitle, and both are sent to the same
        // player connection.
        PacketPlayOutTitle packetHeader = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, header);
        ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packetHeader);

        // Send the sub title to the player.
        if (subTitle == null || subTitle.isEmpty()) {
            // An empty subtitle is treated like null, so only the title packet is sent.
            return;
        }
        IChatMutableComponent sub = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + subTitle.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        PacketPlayOutTitle packetSub = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, sub);
        ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packetSub);
    }

    @Override
    public void sendAction(Player viewer, String message) {
        //Validate special cases
        if (viewer == null || message == null || message.isEmpty()) {
            return;
        }

        // Quotes and backslashes in the message are escaped so the text stays one JSON string: a\b
        // becomes {"text": "a\\b"}.
        IChatMutableComponent baseComponent = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        PacketPlayOutChat packet = new PacketPlayOutChat(baseComponent, ChatMessageType.GAME_INFO, viewer.getUniqueId());
        ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packet);
    }

    @Override
    public void sendJSONMessage(Player viewer, String message) {
        //Validate special cases
        if (viewer == null || message == null || message.isEmpty()) {
            return;
        }

        // Replace section signs with '&' and split the components on "&&"
        message = message.replace(ChatColor.COLOR_CHAR, '&');
        // Because section signs were turned into '&' first, "§&", "&§" and "§§" also split the
        // message into components.
        String[] messageArray = message.split("&&");

        //Map base component
        IChatMutableComponent baseComponent = IChatBaseComponent.ChatSerializer.a(messageArray[0]);

        //Map extra components
        if (messageArray.length > 1) {
            for (int i = 1; i < messageArray.length; i++) {
                // Each piece is parsed on its own, so every piece must be a complete JSON
                // component.
                baseComponent = baseComponent.addSibling(IChatBaseComponent.ChatSerializer.a(messageArray[i]));
            }
        }

        // The assembled chain is sent as one CHAT packet carrying the viewer's UUID.
        PacketPlayOutChat packet = new PacketPlayOutChat(baseComponent, ChatMessageType.CHAT, viewer.getUniqueId());
        ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packet);
    }
}
