/*
 * Handles the admin command that adds a new reward from an id and a streak count, and players and
 * console run the same path. After checking the argument count, it rejects an id that is already
 * registered, then a streak that does not parse or is not above zero. Only then does it build the
 * reward with the default action, register it and write the reward set back to its file.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.dailybonus.reward.DBReward;
import com.jallazo.spigot.lib.params.Params;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RewardCreateCommand extends DailyBonusCommand {
	
	/**
	 * Every reward created here gets this single action, and its %dailybonus_...% placeholders are
	 * stored exactly as written.
	 */
	private static final List<String> CREATE_REWARD_ACTIONS = Arrays.asList(
			"[message] &aYou just claimed the &7%dailybonus_reward_id% &areward for having a streak of &7%dailybonus_reward_streak%&a!");
	
	public RewardCreateCommand() {
		super("dailybonus-reward-create", "reward", "create", "*", "*");
	}

	@Override
	public Set<String> getTabComplete(Set<String> completions, Player player, String[] args) {
		
		if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
			return completions;
		}
		
		switch (args.length) {
		case 1: completions.add("reward");
		break;
			
		case 2: completions.add("create");
		break;
		
		}
		
		return completions;
	}

	@Override
	public String getPermission() {
		return DBPermission.COMMAND_ADMIN_REWARD_CREATE.getPermission();
	}

	@Override
	public boolean executePlayerCommand(Player player, Params params, String[] args) {
		return executeConsoleCommand(player, params, args);
	}

	@Override
	public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
				
		// Expects reward, create, id and streak, so "reward create vip 7" gives the id vip and the
		// streak 7.
		if (args.length != 4) {
			return false;
		}
		
		if (getPlugin().rewards().getById(args[2]) != null) {
			DBMessage.COMMAND_REWARD_CREATE_ALREADY_EXISTS.send(sender, params);
			return true;
		}
		
		int streak = -1;
		try {
			// A value past the int range, such as 99999999999, also throws here and gets the
			// not-integer message.
			streak = Integer.parseInt(args[3]);
		} catch (NumberFormatException e) {
			DBMessage.COMMAND_REWARD_CREATE_STREAK_NOT_INTEGER.send(sender, params);
			return true;
		}
		
		if (streak <= 0) {
			DBMessage.COMMAND_REWARD_CREATE_STREAK_NOT_POSITIVE.send(sender, params);
			return true;
		}
		
		DBReward reward = new DBReward(args[2], streak)
				.setActions(CREATE_REWARD_ACTIONS);
		
		// Registration comes before the write, so the saved contents can include the new reward.
		getPlugin().rewards().register(reward);
		getPlugin().rewards()
				.writeToFile("rewards", getPlugin().rewards().getFile())
				.saveContents();
		
		DBMessage.COMMAND_REWARD_CREATE_SUCCESS.send(sender, params);
		
		return true;
	}
}
