/*
 * Skeleton for a plugin command: it holds the owning plugin, the command name and the argument
 * words the command expects, and routes execution by sender type. execute builds a Params bag from
 * this command, the Bukkit command and the arguments. It then hands that bag to
 * executePlayerCommand when the sender is a Player and to executeConsoleCommand otherwise, and
 * subclasses supply both.
 */
package com.jallazo.spigot.lib.command.commands;

import com.jallazo.spigot.lib.command.CSPluginCommand;
import com.jallazo.spigot.lib.command.CommandMessage;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.service.Message;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class BaseCommand<T extends CSPlugin> implements CSPluginCommand<T>
{
    private T plugin;
    private String command;
    private String[] requiredArgs;

    /**
     * requiredArgs are the literal argument words a subclass expects, such as "support",
     * "confirm"; a call that passes none gives an empty array.
     */
    public BaseCommand(T plugin, String command, String... requiredArgs)
    {
        this.plugin = plugin;
        this.command = command;
        this.requiredArgs = requiredArgs;
    }

    @Override
    public T getPlugin()
    {
        return plugin;
    }

    @Override
    public String getCommand()
    {
        return command;
    }

    @Override
    public String[] getRequiredArgs()
    {
        return requiredArgs;
    }

    @Override
    public Message getUnauthorizedMessage()
    {
        return CommandMessage.COMMAND_NO_PERMISSION;
    }

    @Override
    public boolean execute(CommandSender sender, Command command, String label, String[] args)
    {
        // The whole argument list is joined with single spaces under "args", so ["support",
        // "register", "foo"] becomes "support register foo".
        Params params = Params.withRegistry()
                .addParam(this)
                .addParam(command)
                .addParam("args", String.join(" ", args));

        if(args != null && args.length > 0)
        {
            // Each argument is also stored by position as arg0, arg1 and so on, so messages can
            // refer to a single word.
            for(int i = 0; i < args.length; i++)
                params.addParam("arg" + i, args[i]);
        }

        // Players take one path and every other sender takes the other; both receive the same
        // Params and the raw args.
        if(sender instanceof Player)
            return executePlayerCommand((Player) sender, params, args);

        return executeConsoleCommand(sender, params, args);
    }

    public abstract boolean executePlayerCommand(Player sender, Params params, String[] args);
    public abstract boolean executeConsoleCommand(CommandSender sender, Params params, String[] args);
}
