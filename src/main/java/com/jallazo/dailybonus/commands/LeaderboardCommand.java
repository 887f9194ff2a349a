/*
 * Leaderboard subcommand for players only. It runs the actions configured on the streak
 * leaderboard as an ActionList, with the requesting player added to params. The console gets the
 * no-console message.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBPermission;
import com.jallazo.spigot.lib.action.ActionList;
import com.jallazo.spigot.lib.command.CommandMessage;
import com.jallazo.spigot.lib.params.Params;

import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LeaderboardCommand extends DailyBonusCommand {

	public LeaderboardCommand() {
		super("dailybonus-leaderboard", "leaderboard");
	}

	@Override
	public Set<String> getTabComplete(Set<String> matchList, Player player, String[] args) {
		if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
			return matchList;
		}

		switch (args.length) {

		case 1:
			matchList.add("leaderboard");
		}

		return matchList;
	}

	@Override
	public String getPermission() {
		return DBPermission.COMMAND_LEADERBOARD.getPermission();
	}

	@Override
	public boolean executePlayerCommand(Player player, Params params, String[] args) {
		// Any argument beyond the subcommand name returns false.
		if (args.length != 1) {
			return false;
		}

		// The player is added to params so the leaderboard actions know whom to act for.
		new ActionList(getPlugin().streakLeaderboard().getActions(), params.addParam(player)).run();

		return true;
	}

	@Override
	public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
		CommandMessage.COMMAND_NO_CONSOLE.send(sender, params);
		return true;
	}

}
