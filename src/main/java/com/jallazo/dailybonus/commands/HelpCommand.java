/*
 * Help subcommand, registered with no aliases of its own. It opens the reward menu, with the
 * player's record in params, when a player gives no arguments, holds the claim permission and the
 * menu is enabled. In every other case, and always from the console, it sends the help message.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.spigot.lib.params.Params;

import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HelpCommand extends DailyBonusCommand {

    public HelpCommand() {
        super("dailybonus-help");
    }

    @Override
    public Set<String> getTabComplete(Set<String> matchList, Player player, String[] args) {
        if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
            return matchList;
        }

        switch (args.length) {

            case 1:
                matchList.add("help");
        }

        return matchList;
    }

    @Override
    public String getPermission() {
        return DBPermission.COMMAND_HELP.getPermission();
    }

    @Override
    public boolean executePlayerCommand(Player player, Params params, String[] args) {
        // Try to open reward menu if no arguments is specified.
        if (args.length == 0 && getPlugin().rewardMenu().isEnabled()
                && DBPermission.COMMAND_CLAIM.isAllowed(player)) {
            // This is checked before getById, so the menu opens only once the player's data has
            // loaded.
            if (getPlugin().playerRepository().isLoading(player, DBMessage.PLAYER_STILL_LOADING, params)) {
                return true;
            }
            params.addParam(getPlugin().playerRepository().getById(player.getUniqueId()));
            getPlugin().rewardMenu().getMenu().getMenu(player).addParams(params).open();
            return true;
        }

        return sendHelpMessage(player, params);
    }

    @Override
    public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
        return sendHelpMessage(sender, params);
    }

    /**
     * Always returns true, so the caller treats the command as handled.
     */
    public boolean sendHelpMessage(CommandSender sender, Params params) {
        DBMessage.COMMAND_HELP.send(sender, params);

        return true;
    }
    
}
