/*
 * Handles the "support confirm" subcommand, which gives a player a support confirmation link
 * unless the stored confirmation already matches the running version. It reads the support
 * confirmation and plugin details without refetching, puts them into params and compares versions.
 * Otherwise it asks the plugin's connections for a URL tied to the player's UUID. When the
 * CHECK_FOR_SUPPORT setting is on, it also schedules an async refetch of the confirmation after a
 * delay value of 15000. Console senders are turned away.
 */
package com.jallazo.spigot.lib.command.commands;

import com.jallazo.spigot.lib.CSRegistrySetting;
import com.jallazo.spigot.lib.command.CommandMessage;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.plugin.connection.objects.PluginDetails;
import com.jallazo.spigot.lib.plugin.connection.objects.PluginSupportConfirmation;

import java.io.IOException;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SupportConfirmCommand extends BaseCommand<CSPlugin>
{
    private String permission;

    public SupportConfirmCommand(CSPlugin plugin, String command, String permission)
    {
        // The expected arguments are exactly the two words support and confirm, which is why both
        // execute methods refuse any count other than 2.
        super(plugin, command, "support", "confirm");
        this.permission = permission;
    }

    @Override
    public String getId()
    {
        return String.format("%s-support-confirm", getCommand());
    }

    @Override
    public Set<String> getTabComplete(Set<String> set, Player player, String[] args)
    {
        // Suggests one word per position: support for the first argument, confirm for the second,
        // and nothing beyond that.
        switch(args.length)
        {
            case 1: set.add("support");
            break;
            case 2: set.add("confirm");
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
        // Any argument count other than 2 is refused with false before anything is looked up.
        if(args.length != 2)
            return false;

        // Both lookups pass false, and params.add hands back the value it stored, so each result
        // is both kept in params for messages and used below; either may be null.
        PluginSupportConfirmation confirmation = params.add(getPlugin().getSupportConfirmation(false));
        PluginDetails details = params.add(getPlugin().getDetails(false));
        params.addParam(getPlugin());

        // Without details, the version from the plugin's own description is the one the
        // confirmation must match.
        String version = (details != null) ? details.getVersion() : getPlugin().getDescription().getVersion();
        // Up to date only when a confirmation exists, names exactly the same version and is
        // confirmed; e.g. a confirmed 1.2.0 against version 1.2.1 goes on to issue a new URL.
        if(confirmation != null && confirmation.getVersion().contentEquals(version) && confirmation.isConfirmed())
        {
            CommandMessage.SUPPORT_CONFIRMATION_UP_TO_DATE.send(sender, params);
            return true;
        }

        // Generate the Confirmation URL, add it to Params, and notify player
        try
        {
            // The URL is stored under support_confirmation_url before the message is sent, so the
            // message can include it.
            params.addParam("support_confirmation_url", getPlugin().connections().generateSupportConfirmationUrl(sender.getUniqueId()));

            CommandMessage.SUPPORT_CONFIRMATION.send(sender, params);

            // If check for support is turned on, we do that on a delay
            if(CSRegistrySetting.CHECK_FOR_SUPPORT.getBooleanValue())
            {
                // The delayed task runs asynchronously and passes true to getSupportConfirmation,
                // unlike the immediate lookups above, which passed false.
                getPlugin().tasks().runAsyncTaskLater(() ->
                {
                    CommandMessage.SUPPORT_CONFIRMATION_FETCHING.send(sender, params);
                    getPlugin().getSupportConfirmation(true);
                }, 15000L);
            }
        }
        catch (IOException e)
        {
            // A failure to build the URL still returns true: the sender sees the error message and
            // the exception is logged.
            CommandMessage.SUPPORT_CONFIRMATION_ERROR.send(sender, params);
            logger().error("An error occurred while attempting to generate a support confirmation URL", e);
        }
        return true;
    }

    @Override
    public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args)
    {
        // Console senders get the no-console message only when the argument count matches; other
        // counts still return false.
        if(args.length != 2)
            return false;

        CommandMessage.COMMAND_NO_CONSOLE.send(sender, params);
        return true;
    }
}
