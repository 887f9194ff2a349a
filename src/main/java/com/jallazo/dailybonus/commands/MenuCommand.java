/*
 * Menu subcommand that opens the reward menu for a player. It first checks the argument count,
 * that the player's data has loaded and that the menu is enabled. The player's record is put in
 * params before the menu is built, and the console only gets the no-console message.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.spigot.lib.command.CommandMessage;
import com.jallazo.spigot.lib.params.Params;

import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MenuCommand extends DailyBonusCommand {

    public MenuCommand() {
        super("dailybonus-menu", "menu");
    }

    @Override
    public Set<String> getTabComplete(Set<String> matchList, Player player, String[] args) {
        if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
            return matchList;
        }

        switch (args.length) {

            case 1:
                matchList.add("menu");
        }

        return matchList;
    }

    @Override
    public String getPermission() {
        return DBPermission.COMMAND_MENU.getPermission();
    }

    @Override
    public boolean executePlayerCommand(Player player, Params params, String[] args) {
        // Only the bare subcommand is accepted.
        if (args.length != 1) {
            return false;
        }

        // The loading check runs before the enabled check, so a player still loading sees the
        // loading message even when the menu is disabled.
        if (getPlugin().playerRepository().isLoading(player, DBMessage.PLAYER_STILL_LOADING, params)) {
            return true;
        }

        if (!getPlugin().rewardMenu().isEnabled()) {
            DBMessage.COMMAND_MENU_DISABLED.send(player, params);
            return true;
        }

        params.addParam(getPlugin().playerRepository().getById(player.getUniqueId()));

        getPlugin().rewardMenu().getMenu().getMenu(player).addParams(params).open();

        return true;
    }

    @Override
    public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
        CommandMessage.COMMAND_NO_CONSOLE.send(sender, params);
        return true;
    }
    
}
