/*
 * Runs the "plugin version" subcommand, which fetches the plugin details asynchronously and tells
 * the sender whether the running version matches them. The started message is sent right away, and
 * the command returns true before the check finishes. The async task then sends either the
 * up-to-date message or the out-of-date messages.
 */
package com.jallazo.spigot.lib.command.commands;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.command.CommandMessage;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.plugin.connection.objects.PluginDetails;

import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VersionCommand extends BaseCommand<CSPlugin>
{
    private String permission;

    public VersionCommand(CSPlugin plugin, String command, String permission)
    {
        // Expects exactly the words plugin and version, which the argument-count check below
        // mirrors.
        super(plugin, command, "plugin", "version");
        this.permission = permission;
    }

    @Override
    public String getId()
    {
        return String.format("%s-version", getCommand());
    }

    @Override
    public Set<String> getTabComplete(Set<String> set, Player player, String[] args)
    {
        switch(args.length)
        {
            case 1: set.add("plugin");
                break;
            case 2: set.add("version");
                break;
        }

        return set;
    }

    @Override
    public String getPermission()
    {
        return permission;
    }

    @Override
    public boolean executePlayerCommand(Player sender, Params params, String[] args)
    {
        return executeConsoleCommand(sender, params, args);
    }

    @Override
    public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args)
    {
        // Any argument count other than 2 is refused with false.
        if(args.length != 2)
            return false;

        // The plugin goes into params so the messages sent from the task below can use it.
        params.add(getPlugin());

        CommandMessage.PLUGIN_VERSION_STARTED.send(sender, params);
        getPlugin().tasks().runAsync(() ->
        {
            PluginDetails details = getPlugin().getDetails(true);
            // Null details count as out of date, as does any version not exactly equal to the
            // description's; e.g. fetched 2.0.1 against running 2.0.0.
            if(details == null || !details.getVersion().contentEquals(getPlugin().getDescription().getVersion()))
            {
                // Only players get the JSON out-of-date message, while every sender, console
                // included, causes a log warning built from the plain out-of-date text with params
                // substituted.
                if(sender instanceof Player)
                    CommandMessage.PLUGIN_VERSION_OUT_OF_DATE_JSON.send(sender, params);
                logger().warn(CSRegistry.registry().replacer().replace(CommandMessage.PLUGIN_VERSION_OUT_OF_DATE
                        .getStringValue(null), true, params));
                return;
            }

            // Reached only when the fetched version equals the running one.
            CommandMessage.PLUGIN_VERSION_UP_TO_DATE.send(sender, params);
        });

        return true;
    }
}
