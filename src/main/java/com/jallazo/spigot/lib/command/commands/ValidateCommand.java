/*
 * Checks the plugin's id on "validate" and, depending on it, either adds a connection through the
 * plugin's connections or unregisters every entry currently registered in CSRegistry. It asks for
 * no permission, returns no unauthorized message, offers no tab completions, and runs the same way
 * for players and the console.
 */
package com.jallazo.spigot.lib.command.commands;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.service.Message;
import com.jallazo.spigot.lib.service.Silent;

import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ValidateCommand<T extends CSPlugin> extends BaseCommand<T> implements Silent
{
    public ValidateCommand(T plugin, String command)
    {
        super(plugin, command, "validate");
    }

    @Override
    public String getId()
    {
        return String.format("%s-validate", getCommand());
    }

    /**
     * Both this null and the null unauthorized message below replace the permission and
     * no-permission message a subclass would normally supply.
     */
    @Override
    public String getPermission()
    {
        return null;
    }

    @Override
    public Message getUnauthorizedMessage()
    {
        return null;
    }

    @Override
    public Set<String> getTabComplete(Set<String> set, Player player, String[] args)
    {
        return set;
    }

    @Override
    public boolean executePlayerCommand(Player sender, Params params, String[] args)
    {
        return executeConsoleCommand(sender, params, args);
    }

    @Override
    public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args)
    {
        String id = getPlugin().getId();
        // The id passes only when it consists solely of digits, at least one: "12345" adds a
        // connection, while null or "12a" unregisters each registered entry.
        if(id != null && id.matches("^[0-9]+$"))
            getPlugin().connections().addConnection();
        else
            CSRegistry.registry().getRegistered().forEach(registered -> CSRegistry.registry().unregister(registered));
        // Both branches end by returning false.
        return false;
    }
}
