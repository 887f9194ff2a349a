/*
 * Serves the v1_17_R1 server, where server classes live in the newer net.minecraft packages. Item
 * tags are converted to and from ItemData in the same "key|value" form: getItemData reads a copied
 * stack, and setItemData writes onto a copy and returns it. Titles go through Bukkit's own Player
 * API, while action-bar and JSON messages are still built as chat components and sent as packets.
 */
package com.jallazo.spigot.lib.compatibility;

import com.jallazo.spigot.lib.compatibility.item.ItemCompatibility_v5;
import com.jallazo.spigot.lib.compatibility.item.ItemData;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.protocol.game.PacketPlayOutChat;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;

public class Compatibility_v1_17_R1 extends Compatibility {

	public Compatibility_v1_17_R1() {
		super(new ItemCompatibility_v5());
	}

	@Override
	public CompatibilityVersion getVersion() {
		return CompatibilityVersion.v1_17_R1;
	}

	@Override
	public ItemData getItemData(org.bukkit.inventory.ItemStack itemstack) {
		net.minecraft.world.item.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemstack);

		// With no stack copy or no tags, the empty ItemData at the end is returned instead.
		if (nmsStack != null && nmsStack.hasTag()) {
			final Set<String> keys = nmsStack.getTag().getKeys();
			// Entries whose value is empty, such as "Id|", are filtered out of the tags list but
			// still appear in the JSON map.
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
		net.minecraft.world.item.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemstack);
		nmsStack.setDamage(itemData.getDamage());

		// Existing tags are kept; itemData entries are added on top and replace only keys with the
		// same name.
		NBTTagCompound base = (nmsStack.hasTag()) ? nmsStack.getTag() : new NBTTagCompound();

		itemData.getTags().forEach(tag -> {
			// Entries lacking '|' are skipped, and "Lore|a|b" splits into key "Lore" and value
			// "a|b".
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
		// Attaches the compound even when it was newly created for an untagged stack.
		nmsStack.setTag(base);
		return CraftItemStack.asCraftMirror(nmsStack);
	}

	@Override
	public void sendTitle(Player viewer, String title, String subTitle) {
		// Validate special cases
		if (viewer == null || title == null || title.isEmpty()) {
			return;
		}

		// Titles use a single Bukkit call: a null subtitle is passed as "", and the three -1
		// values fill the fade-in, stay and fade-out arguments.
		viewer.sendTitle(title, (subTitle == null)? "": subTitle, -1, -1, -1);
	}

	@Override
	public void sendAction(Player viewer, String message) {
		// Validate special cases
		if (viewer == null || message == null || message.isEmpty()) {
			return;
		}

		// Backslashes are escaped before quotes, so a"b becomes {"text": "a\"b"} without doubling
		// the added backslash.
		net.minecraft.network.chat.IChatMutableComponent baseComponent = net.minecraft.network.chat.IChatBaseComponent.ChatSerializer
				.a("{\"text\": \"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		// The packet carries the viewer's UUID, and the cast requires the CraftBukkit player
		// implementation.
		PacketPlayOutChat packet = new PacketPlayOutChat(baseComponent, net.minecraft.network.chat.ChatMessageType.c,
				viewer.getUniqueId());
		((CraftPlayer) viewer).getHandle().b.sendPacket(packet);
	}

	@Override
	public void sendJSONMessage(Player viewer, String message) {
		// Validate special cases
		if (viewer == null || message == null || message.isEmpty()) {
			return;
		}

		// Replace section signs with '&' and split the components on "&&"
		message = message.replace(ChatColor.COLOR_CHAR, '&');
		// String.split drops trailing empty pieces, so "{...}&&" yields a single component.
		String[] messageArray = message.split("&&");

		// Map base component
		net.minecraft.network.chat.IChatMutableComponent baseComponent = net.minecraft.network.chat.IChatBaseComponent.ChatSerializer
				.a(messageArray[0]);

		// Map extra components
		if (messageArray.length > 1) {
			for (int i = 1; i < messageArray.length; i++) {
				baseComponent = baseComponent
						.addSibling(net.minecraft.network.chat.IChatBaseComponent.ChatSerializer.a(messageArray[i]));
			}
		}

		// All pieces go out together in one packet carrying the viewer's UUID.
		PacketPlayOutChat packet = new PacketPlayOutChat(baseComponent,
				net.minecraft.network.chat.ChatMessageType.a, viewer.getUniqueId());
		((CraftPlayer) viewer).getHandle().b.sendPacket(packet);
	}

}
