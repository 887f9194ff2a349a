/*
 * Contract each version-specific layer fulfils: report its version and server type, read and write
 * item data, build skin profiles, and send titles, action messages and JSON chat to players.
 */
package com.jallazo.spigot.lib.compatibility;

import com.jallazo.spigot.lib.compatibility.item.ItemCompatibility;
import com.jallazo.spigot.lib.compatibility.item.ItemData;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface CompatibilityManager
{
    CompatibilityVersion getVersion();

    CompatibilityServerType getServerType();

    ItemCompatibility getItemCompatibility();

    void setItemCompatibility(ItemCompatibility itemCompatibility);

    ItemData getItemData(ItemStack stack);

    ItemStack setItemData(ItemStack stack, ItemData data);

    Object getGameProfile(UUID uuid, String skinUrl);

    /**
     * The one-argument form sends a title with a null subtitle.
     */
    default void sendTitle(Player player, String title)
    {
        sendTitle(player, title, null);
    }

    void sendTitle(Player player, String title, String subtitle);

    void sendAction(Player player, String message);

    void sendJSONMessage(Player player, String message);
}
