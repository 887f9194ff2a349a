/*
 * Bridges Bukkit items and players to the v1_16_R2 server classes. Item NBT is turned into an
 * ItemData holding "key|value" strings and a key-to-text map, and the same "key|value" form is
 * parsed when data is written back onto a copied stack. Titles, action-bar text and JSON chat are
 * built as chat components and sent as packets to the player's connection. The class keeps no
 * state of its own and needs no call order beyond construction, which supplies an item helper to
 * the superclass.
 */
package com.jallazo.spigot.lib.compatibility;

import com.jallazo.spigot.lib.compatibility.item.ItemCompatibility_v5;
import com.jallazo.spigot.lib.compatibility.item.ItemData;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.server.v1_16_R2.ChatMessageType;
import net.minecraft.server.v1_16_R2.IChatBaseComponent;
import net.minecraft.server.v1_16_R2.IChatMutableComponent;
import net.minecraft.server.v1_16_R2.NBTTagCompound;
import net.minecraft.server.v1_16_R2.PacketPlayOutChat;
import net.minecraft.server.v1_16_R2.PacketPlayOutTitle;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;

public class Compatibility_v1_16_R2 extends Compatibility{

	public Compatibility_v1_16_R2() {
		super(new ItemCompatibility_v5());
	}

    @Override
    public CompatibilityVersion getVersion() {
        return CompatibilityVersion.v1_16_R2;
    }

    @Override
    public ItemData getItemData(org.bukkit.inventory.ItemStack itemstack) {
        net.minecraft.server.v1_16_R2.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemstack);

        if (nmsStack != null && nmsStack.hasTag()) {
            final Set<String> keys = nmsStack.getTag().getKeys();
            // The JSON map is collected from the full key set without the empty-value filter, so
            // it can hold keys that the tags list left out.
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

        // Returned both for a null copy and for a stack without tags, so callers cannot tell those
        // cases apart from the result.
        return new ItemData();
    }

    @Override
    public org.bukkit.inventory.ItemStack setItemData(org.bukkit.inventory.ItemStack itemstack, ItemData itemData) {
        net.minecraft.server.v1_16_R2.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemstack);
        // nmsStack is a copy of the stack passed in. Only the returned mirror carries the new damage
        // and tags.
        nmsStack.setDamage(itemData.getDamage());

        // Tags already on the stack survive; only keys named in itemData are added or replaced.
        NBTTagCompound base = (nmsStack.hasTag()) ? nmsStack.getTag() : new NBTTagCompound();

        itemData.getTags().forEach(tag -> {
            // Only the first '|' splits an entry: "Lore|a|b" stores key "Lore" with value "a|b".
            // An entry with no '|' at all is ignored.
            int index = tag.indexOf('|');
            if (index < 0) {
                return;
            }

            //Skip tags without a value
            String data = tag.substring(index + 1);
            // A value made only of spaces is skipped, but any other value is stored untrimmed,
            // surrounding spaces included.
            if (data == null || data.trim().isEmpty()) {
                return;
            }

            base.setString(tag.substring(0, index), data);

        });
        // Without this, a compound created above would never reach the stack.
        nmsStack.setTag(base);
        return CraftItemStack.asCraftMirror(nmsStack);
    }

    @Override
    public void sendTitle(Player viewer, String title, String subTitle) {
        //Validate special cases
        if (viewer == null || title == null || title.isEmpty()) {
            return;
        }


        //Send the title to the player.
        IChatMutableComponent header = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        // The cast assumes the Player is CraftBukkit's CraftPlayer; any other implementation
        // throws ClassCastException here.
        PacketPlayOutTitle packetHeader = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, header);
        ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packetHeader);

        // Send the sub title to the player.
        if (subTitle == null || subTitle.isEmpty()) {
            // The title packet has already gone out; a null or empty subtitle just ends the method
            // without a second packet.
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

        IChatMutableComponent baseComponent = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        // Action-bar text is sent as a GAME_INFO chat packet that carries the viewer's own UUID.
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
        // String.split drops trailing empty pieces, so a message ending in "&&" adds no extra
        // sibling.
        String[] messageArray = message.split("&&");

        //Map base component
        IChatMutableComponent baseComponent = IChatBaseComponent.ChatSerializer.a(messageArray[0]);

        //Map extra components
        if (messageArray.length > 1) {
            for (int i = 1; i < messageArray.length; i++) {
                // Pieces after the first are attached as siblings in split order, so their order
                // in the message is kept.
                baseComponent = baseComponent.addSibling(IChatBaseComponent.ChatSerializer.a(messageArray[i]));
            }
        }

        // Unlike sendAction, this uses the CHAT message type.
        PacketPlayOutChat packet = new PacketPlayOutChat(baseComponent, ChatMessageType.CHAT, viewer.getUniqueId());
        ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packet);
    }
}
