/*
 * Handles the stats command for the calling player, which takes no further argument and returns
 * false when run from console. Once the player's record has finished loading, it is added to the
 * params and the stats message is sent to the player.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.spigot.lib.params.Params;

import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsCommand extends DailyBonusCommand {
	
	public StatsCommand() {
		super("dailybonus-stats", "stats");
	}

	@Override
	public Set<String> getTabComplete(Set<String> completions, Player player, String[] args) {

		if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
			return completions;
		}
		
		switch (args.length) {
		case 1: completions.add("stats");
			break;
		}
		
		return completions;
	}

	@Override
	public String getPermission() {
		return DBPermission.COMMAND_STATS.getPermission();
	}

	@Override
	public boolean executePlayerCommand(Player player, Params params, String[] args) {
		
		if (args.length != 1) {
			return false;
		}
		
		// isLoading is given the still-loading message and the params, and a true result ends the
		// command with nothing else sent here.
		if (getPlugin().playerRepository().isLoading(player, DBMessage.PLAYER_STILL_LOADING, params)) {
			return true;
		}
		
		params.addParam(getPlugin().playerRepository().getById(player.getUniqueId()));
		DBMessage.COMMAND_STATS.send(player, params);
		
		return true;
	}

	@Override
	public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
		return false;
	}

}
