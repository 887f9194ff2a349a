/*
 * Implements the compatibility layer for v1_10_R1 servers by working on the server's own item
 * stacks and sending title and chat packets straight to the player's connection. Item data travels
 * as a damage value plus string tags in "key|value" form. getItemData flattens an item's tag into
 * that list and a key-to-text map, and setItemData writes the list back into the tag. Titles,
 * action messages and JSON messages are each built as chat components from ChatSerializer.a before
 * being sent.
 */
package com.jallazo.spigot.lib.compatibility;

import com.jallazo.spigot.lib.compatibility.item.ItemCompatibility_v3;
import com.jallazo.spigot.lib.compatibility.item.ItemData;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.server.v1_10_R1.IChatBaseComponent;
import net.minecraft.server.v1_10_R1.NBTTagCompound;
import net.minecraft.server.v1_10_R1.PacketPlayOutChat;
import net.minecraft.server.v1_10_R1.PacketPlayOutTitle;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Compatibility_v1_10_R1 extends Compatibility
{
    public Compatibility_v1_10_R1()
    {
        // Item handling for this version is given to ItemCompatibility_v3.
        super(new ItemCompatibility_v3());
    }

    @Override
    public CompatibilityVersion getVersion()
    {
        return CompatibilityVersion.v1_10_R1;
    }

    @Override
    public ItemData getItemData(ItemStack stack)
    {
        net.minecraft.server.v1_10_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(stack);
        // A null NMS stack gives an empty ItemData, and a stack without a tag keeps only its
        // damage.
        if(nmsStack == null)
            return new ItemData();
        if(!nmsStack.hasTag())
            return new ItemData().setDamage(nmsStack.getData());

        // Each element of the set from c() is turned into a string and used as a key into the tag.
        Set<?> keys = nmsStack.getTag().c();
        // Each key becomes "key|value" using the tag's string for it, and entries whose first '|'
        // is the last character are dropped, so "owner|Steve" is kept and "owner|" is not; the
        // JSON map keeps every key with the text of its tag entry.
        return new ItemData()
                .setDamage(nmsStack.getData())
                .setTags(keys.stream()
                        .map(o -> o.toString() + "|" + nmsStack.getTag().getString(o.toString()))
                        .filter(s -> s.indexOf('|') != s.length() - 1)
                        .collect(Collectors.toList()))
                .setJsonTags(keys.stream()
                        .collect(Collectors.toMap(o -> o.toString(), o -> nmsStack.getTag().get(o.toString()).toString())));
    }

    @Override
    public ItemStack setItemData(ItemStack stack, ItemData data)
    {
        net.minecraft.server.v1_10_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(stack);
        // Damage is set first, then the tags are merged into the existing tag or into a new one.
        nmsStack.setData(data.getDamage());

        NBTTagCompound tag = (nmsStack.hasTag()) ? nmsStack.getTag() : new NBTTagCompound();
        data.getTags().forEach(full ->
        {
            // Splits at the first '|', so "owner|Steve" writes key owner with value Steve; entries
            // without '|' or with a blank value are skipped, so an existing value is never cleared
            // this way.
            int index = full.indexOf('|');
            if(index < 0)
                return;

            String value = full.substring(index + 1);
            if(value == null || value.trim().isEmpty())
                return;

            tag.setString(full.substring(0, index), value);
        });

        // The result is built from the NMS copy, so callers must use the returned stack.
        nmsStack.setTag(tag);
        return CraftItemStack.asCraftMirror(nmsStack);
    }

    @Override
    public void sendTitle(Player player, String title, String subtitle)
    {
        // A null or empty title sends nothing, not even the subtitle.
        if(player == null || title == null || title.isEmpty())
            return;

        // Backslashes are escaped before quotes, so the text stays one JSON string.
        IChatBaseComponent titleObject = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        PacketPlayOutTitle packetTitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, titleObject);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetTitle);

        // The subtitle packet is sent only after the title packet.
        if(subtitle == null || subtitle.isEmpty())
            return;

        IChatBaseComponent subtitleObject = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + subtitle.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        PacketPlayOutTitle packetSubtitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, subtitleObject);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetSubtitle);
    }

    @Override
    public void sendAction(Player player, String message)
    {
        if(player == null || message == null || message.isEmpty())
            return;

        IChatBaseComponent baseMessage = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        PacketPlayOutChat packetMessage = new PacketPlayOutChat(baseMessage, (byte) 2);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetMessage);
    }

    @Override
    public void sendJSONMessage(Player player, String message)
    {
        if(player == null || message == null || message.isEmpty())
            return;

        // Section signs become '&' and the text is then split at "&&"; e.g. "{A}&&{B}" gives two
        // parts. A literal "&&", or a section sign beside '&', splits the text the same way.
        String[] components = message.replace(ChatColor.COLOR_CHAR, '&').split("&&");
        IChatBaseComponent component = IChatBaseComponent.ChatSerializer.a(components[0]);
        // The first part becomes the base component and each later part is added as a sibling in
        // order; with one part the base is sent alone.
        if(components.length > 1)
        {
            for(int i = 1; i < components.length; i++)
                component = component.addSibling(IChatBaseComponent.ChatSerializer.a(components[i]));
        }

        PacketPlayOutChat packet = new PacketPlayOutChat(component, (byte) 0);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }
}
