/*
 * Handles the admin command that gives rewards to an online player as a test, either one reward
 * named by id or the rewards for a given streak number. Arguments are reward, test, player name
 * and value. The value is checked before the player's online state, and a matching reward id takes
 * priority over reading the value as a streak.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.dailybonus.reward.DBReward;
import com.jallazo.spigot.lib.params.Params;

import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RewardTestCommand extends DailyBonusCommand {
	
	public RewardTestCommand() {
		super("dailybonus-reward-test", "reward", "test", "*", "*");
	}

	@Override
	public Set<String> getTabComplete(Set<String> completions, Player player, String[] args) {
		
		if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
			return completions;
		}
		
		switch (args.length) {
		case 1: completions.add("reward");
			break;
		
		case 2: completions.add("test");
			break;
		
		// Only online player names are offered, matching the online-only lookup below.
		case 3: completions.addAll(Bukkit.getOnlinePlayers().stream()
				.map(OfflinePlayer::getName)
				.collect(Collectors.toList()));
			break;
			
		case 4: completions.addAll(getPlugin().rewards().getKeys());
			break;
		
		}
		
		return completions;
	}

	@Override
	public String getPermission() {
		return DBPermission.COMMAND_ADMIN_REWARD_TEST.getPermission();
	}

	@Override
	public boolean executePlayerCommand(Player player, Params params, String[] args) {
		return executeConsoleCommand(player, params, args);
	}

	@Override
	public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
		
		if (args.length != 4) {
			return false;
		}
		
		Player player = Bukkit.getPlayer(args[2]);
		params.addParam("target_player_name", args[2]);
		
		DBReward reward = null;
		int streak = -1;
		
		// The value is either a reward id or a streak number
		try {
			// The id lookup runs before parsing, so a non-numeric id such as "daily" keeps its
			// reward when parseInt throws. A numeric value like "7" sets the streak and also keeps
			// a reward if one has that id.
			reward = getPlugin().rewards().getById(args[3]);
			streak = Integer.parseInt(args[3]);
		} catch (NumberFormatException e) {}
		
		// A negative number with no matching id, such as "-2", is refused here, while "0" passes
		// as streak zero.
		if (reward == null && streak < 0) {
			DBMessage.COMMAND_REWARD_TEST_VALUE_INVALID.send(sender, params);
			return true;
		}
		
		if (player == null || !player.isOnline()) {
			DBMessage.PLAYER_NOT_ONLINE.send(sender, params);
			return true;
		}
		
		if (reward != null) {
			getPlugin().rewards().giveReward(player, reward, params);
			DBMessage.COMMAND_REWARD_TEST_REWARD_SUCCESS.send(sender, params);
			return true;
		}
		
		getPlugin().rewards().giveRewards(player, streak, params);
		DBMessage.COMMAND_REWARD_TEST_STREAK_SUCCESS.send(sender, params);
		
		return true;
	}

}
