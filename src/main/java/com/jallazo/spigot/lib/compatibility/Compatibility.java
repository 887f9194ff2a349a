/*
 * Shared base for version-specific compatibility layers: it keeps the detected server type and the
 * current item-compatibility helper, and builds skin game profiles. Subclasses supply the version,
 * item data handling and message sending. The static helpers reach the active layer through
 * CSRegistry rather than through an instance.
 */
package com.jallazo.spigot.lib.compatibility;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.compatibility.item.ItemCompatibility;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.Base64;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public abstract class Compatibility implements CompatibilityManager
{
    private CompatibilityServerType serverType;
    private ItemCompatibility itemCompatibility;

    public Compatibility(ItemCompatibility itemCompatibility)
    {
        this.itemCompatibility = itemCompatibility;
        // The server type is detected once, when the layer is built, and kept from then on.
        this.serverType = CompatibilityServerType.getLoadedType();
    }

    @Override
    public CompatibilityServerType getServerType()
    {
        return serverType;
    }

    @Override
    public ItemCompatibility getItemCompatibility()
    {
        return itemCompatibility;
    }

    @Override
    public void setItemCompatibility(ItemCompatibility itemCompatibility)
    {
        this.itemCompatibility = itemCompatibility;
    }

    @Override
    public Object getGameProfile(UUID uuid, String skinUrl)
    {
        GameProfile profile = new GameProfile(uuid, null);
        // The skin URL is put into a textures JSON object, Base64-encoded and stored as the
        // profile's textures property, and the profile name is left null; the URL is inserted into
        // the JSON as given.
        byte[] encoded = Base64.getEncoder().encode(String.format("{\"textures\":{\"SKIN\":{\"url\":\"%s\"}}}",
                skinUrl).getBytes());
        profile.getProperties().put("textures", new Property("textures", new String(encoded)));

        return profile;
    }

    public static CompatibilityManager current()
    {
        return CSRegistry.registry().compatibility();
    }

    public static ItemCompatibility item()
    {
        return CSRegistry.registry().compatibility().getItemCompatibility();
    }

    public static String locale(OfflinePlayer player)
    {
        // The locale is read only for online players on v1_12_R1 or later; in every other case
        // null is returned.
        return player.isOnline() && CompatibilityVersion.current().atLeast(CompatibilityVersion.v1_12_R1) ?
                player.getPlayer().getLocale() : null;
    }
}
