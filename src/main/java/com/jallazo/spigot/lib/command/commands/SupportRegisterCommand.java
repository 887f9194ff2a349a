/*
 * Registers a name for support through the plugin's connections and reports the outcome to the
 * sender, with players and the console following the same path. It waits up to 10 seconds for the
 * registration call. A missing response, a non-200 status and a failure while waiting or reading
 * are then treated as separate error cases, each with its own message. On a non-200 status the
 * response body is read as JSON into a ConnectionError, whose status code and message are added to
 * params for the error message.
 */
package com.jallazo.spigot.lib.command.commands;

import com.jallazo.spigot.lib.command.CommandMessage;
import com.jallazo.spigot.lib.connectors.formatter.JsonFormatter;
import com.jallazo.spigot.lib.connectors.rest.RestResponse;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.plugin.connection.objects.ConnectionError;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SupportRegisterCommand extends BaseCommand<CSPlugin>
{
    private String permission;

    public SupportRegisterCommand(CSPlugin plugin, String command, String permission)
    {
        // The third expected word is "*", and the third argument is read below as the name, so a
        // valid call has exactly three arguments.
        super(plugin, command, "support", "register", "*");
        this.permission = permission;
    }

    @Override
    public String getId()
    {
        return String.format("%s-support-register", getCommand());
    }

    @Override
    public Set<String> getTabComplete(Set<String> set, Player player, String[] args)
    {
        // Only the first two words are suggested; the name in the third position gets no
        // suggestions.
        switch(args.length)
        {
            case 1: set.add("support");
                break;
            case 2: set.add("register");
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
        // Players are handled exactly as the console is.
        return executeConsoleCommand(sender, params, args);
    }

    @Override
    public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args)
    {
        if(args.length != 3)
            return false;

        final JsonFormatter formatter = new JsonFormatter();

        final ConnectionError error;
        final String name = args[2];
        // The UUID comes from a Player held in params, not from the sender; if params holds none,
        // the registration is sent with a null UUID.
        final Player player = params.getParam(Player.class);
        final UUID uuid = (player != null) ? player.getUniqueId() : null;

        // The started message goes out before the blocking wait below.
        CommandMessage.SUPPORT_REGISTRATION_STARTED.send(sender, params);
        try
        {
            // get blocks the calling thread for up to 10 seconds, and a timeout lands in the catch
            // below as TimeoutException; the result is cast to RestResponse.
            RestResponse response = (RestResponse) getPlugin().connections().registerSupport(name, uuid).get(10, TimeUnit.SECONDS);
            // A null response is logged with the name and still ends the command with true.
            if(response == null)
            {
                CommandMessage.SUPPORT_REGISTRATION_ERROR.send(sender, params);
                logger().error("An error occurred while attempting to register '%s' for support, no response provided", name);
                return true;
            }
            // If the error code isn't 200 we should attempt to parse the JSON to a connection error
            error = (response.getConnection().getResponseCode() == 200) ? null :
                    formatter.toObject(response.getResult(), ConnectionError.class);
            // A 200 status leaves error null and falls through to the success message; e.g. a 400
            // whose body parses to a ConnectionError reports its status_code and error_message
            // instead.
            if(error != null)
            {
                params.addParam("status_code", String.valueOf(error.getStatusCode()));
                params.addParam("error_message", error.getMessage());

                CommandMessage.SUPPORT_REGISTRATION_ERROR_STATUS.send(sender, params);
                return true;
            }
        }
        catch (InterruptedException | ExecutionException | TimeoutException | IOException e)
        {
            // Interruption, a failure inside the future, a timeout and an IOException all get the
            // same generic message and a log entry carrying the name.
            CommandMessage.SUPPORT_REGISTRATION_ERROR.send(sender, params);
            logger().error("An error occurred while attempting to register '%s' for support", e, name);
            return true;
        }

        // Reached only when the status was 200 or no ConnectionError came out of the body.
        CommandMessage.SUPPORT_REGISTRATION_SUCCESSFUL.send(sender, params);
        return true;
    }
}
