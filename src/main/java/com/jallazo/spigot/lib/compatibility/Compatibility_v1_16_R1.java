/*
 * Bridges Bukkit item stacks and players to the v1_16_R1 server classes. getItemData reads an
 * item's NBT compound into an ItemData, as "key|value" strings plus a key-to-text map, and
 * setItemData parses such "key|value" strings back onto a copy of a stack, so the output of the
 * first can feed the second. The three messaging methods build chat components from text and send
 * title or chat packets straight to the player's connection. Nothing is stored here; the
 * constructor only hands an item helper to the superclass.
 */
package com.jallazo.spigot.lib.compatibility;

import com.jallazo.spigot.lib.compatibility.item.ItemCompatibility_v5;
import com.jallazo.spigot.lib.compatibility.item.ItemData;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.server.v1_16_R1.ChatMessageType;
import net.minecraft.server.v1_16_R1.IChatBaseComponent;
import net.minecraft.server.v1_16_R1.IChatMutableComponent;
import net.minecraft.server.v1_16_R1.NBTTagCompound;
import net.minecraft.server.v1_16_R1.PacketPlayOutChat;
import net.minecraft.server.v1_16_R1.PacketPlayOutTitle;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_16_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;

public class Compatibility_v1_16_R1 extends Compatibility {

	public Compatibility_v1_16_R1() {
		// Every instance passes its own new ItemCompatibility_v5 to the superclass; nothing else
		// is set up here.
		super(new ItemCompatibility_v5());
	}

	@Override
	public CompatibilityVersion getVersion() {
		return CompatibilityVersion.v1_16_R1;
	}

	@Override
	public ItemData getItemData(org.bukkit.inventory.ItemStack itemstack) {
		net.minecraft.server.v1_16_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemstack);

		// A stack with no NBT compound goes straight to the empty ItemData below, so its damage is
		// not recorded either.
		if (nmsStack != null && nmsStack.hasTag()) {
			final Set<String> keys = nmsStack.getTag().getKeys();
			// Each key becomes "key|value", and the filter drops entries whose first '|' is the
			// last character: key "Name" with value "" gives "Name|" (index 4, length 5) and is
			// left out. The JSON map keeps every key.
			return new ItemData().setDamage(nmsStack.getDamage())
					.setTags(keys.stream().map(key -> key + "|" + nmsStack.getTag().getString(key))
							.filter(tag -> tag.indexOf('|') != (tag.length() - 1)).collect(Collectors.toList()))
					.setJsonTags(keys.stream().collect(Collectors.toMap(key -> key,
							key -> nmsStack.getTag().get(key).asString())));
		}

		return new ItemData();
	}

	@Override
	public org.bukkit.inventory.ItemStack setItemData(org.bukkit.inventory.ItemStack itemstack, ItemData itemData) {
		net.minecraft.server.v1_16_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemstack);
		nmsStack.setDamage(itemData.getDamage());

		// Reusing the existing compound keeps tags that itemData does not name, while a same-named
		// key is overwritten by setString.
		NBTTagCompound base = (nmsStack.hasTag()) ? nmsStack.getTag() : new NBTTagCompound();

		itemData.getTags().forEach(tag -> {
			int index = tag.indexOf('|');
			if (index < 0) {
				return;
			}

			// Skip tags without a value
			String data = tag.substring(index + 1);
			if (data == null || data.trim().isEmpty()) {
				return;
			}

			base.setString(tag.substring(0, index), data);
		});
		// This call is what attaches base when it was freshly created above.
		nmsStack.setTag(base);
		return CraftItemStack.asCraftMirror(nmsStack);
	}

	@Override
	public void sendTitle(Player viewer, String title, String subTitle) {
		// Validate special cases
		if (viewer == null || title == null || title.isEmpty()) {
			return;
		}

		// Send the title to the player.
		IChatMutableComponent header = IChatBaseComponent.ChatSerializer
				.a("{\"text\": \"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		PacketPlayOutTitle packetHeader = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, header);
		((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packetHeader);
		
		// Send the sub title to the player.
		if (subTitle == null || subTitle.isEmpty()) {
			return;
		}
		IChatMutableComponent sub = IChatBaseComponent.ChatSerializer
				.a("{\"text\": \"" + subTitle.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		PacketPlayOutTitle packetSub = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, sub);
		((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packetSub);
	}

	@Override
	public void sendAction(Player viewer, String message) {
		// Validate special cases
		if (viewer == null || message == null || message.isEmpty()) {
			return;
		}

		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again: He said "hi" becomes {"text": "He said \"hi\""}.
		IChatMutableComponent baseComponent = IChatBaseComponent.ChatSerializer
				.a("{\"text\": \"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		PacketPlayOutChat packet = new PacketPlayOutChat(baseComponent, ChatMessageType.GAME_INFO, viewer.getUniqueId());
		((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public void sendJSONMessage(Player viewer, String message) {
		// Validate special cases
		if (viewer == null || message == null || message.isEmpty()) {
			return;
		}

		// Replace section signs with '&' and split the components on "&&"
		message = message.replace(ChatColor.COLOR_CHAR, '&');
		// The text is not escaped here, so each piece must already be a JSON chat component: with
		// §§ turned into &&, {"text":"a"}&&{"text":"b"} gives two pieces, and the second is added
		// as a sibling of the first.
		String[] messageArray = message.split("&&");

		// Map base component
		IChatMutableComponent baseComponent = IChatBaseComponent.ChatSerializer.a(messageArray[0]);

		// Map extra components
		if (messageArray.length > 1) {
			for (int i = 1; i < messageArray.length; i++) {
				baseComponent = baseComponent.addSibling(IChatBaseComponent.ChatSerializer.a(messageArray[i]));
			}
		}

		PacketPlayOutChat packet = new PacketPlayOutChat(baseComponent, ChatMessageType.CHAT, viewer.getUniqueId());
		((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packet);
	}

}
