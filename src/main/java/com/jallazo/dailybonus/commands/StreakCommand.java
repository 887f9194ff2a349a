/*
 * Handles the admin command that sets a player's streak to a given number, and players and console
 * share one method. Arguments are streak, set, player name and value. The target must have joined
 * before, have finished loading and have a stored record with a creation time, and the value must
 * be a positive integer. The new streak is then put on the record, which is saved only when at
 * least one database is enabled.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.dailybonus.player.DBPlayer;
import com.jallazo.spigot.lib.command.CommandMessage;
import com.jallazo.spigot.lib.params.Params;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StreakCommand extends DailyBonusCommand {

	public StreakCommand() {
		super("dailybonus-streak", "streak", "set");
	}

	@Override
	public Set<String> getTabComplete(Set<String> completions, Player player, String[] args) {

		if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
			return completions;
		}
		
		switch (args.length) {
		case 1: completions.add("streak");
		break;
			
		case 2: completions.add("set");
		break;
		
		case 3: getPlugin().playerRepository()
				.getKeys().forEach(uuid -> {
					OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
					if (offlinePlayer.getName() == null) {
						return;
					}
					completions.add(offlinePlayer.getName());
				});
		break;
		
		}
		
		return completions;
	}

	@Override
	public String getPermission() {
		return DBPermission.COMMAND_ADMIN_STREAK.getPermission();
	}

	@Override
	public boolean executePlayerCommand(Player player, Params params, String[] args) {
		return setPlayerStreak(player, params, args);
	}

	@Override
	public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
		return setPlayerStreak(sender, params, args);
	}
	
	private boolean setPlayerStreak(CommandSender sender, Params params, String[] args) {
		
		// Fewer than three words, such as "streak set", returns false. The right prefix with a
		// missing or extra value, as in "streak set <name>" or "streak set <name> 5 x", gets the
		// value-required message.
		if (args.length < 3) {
			return false;
		}
		
		if (args.length != 4) {
			DBMessage.COMMAND_STREAK_SET_VALUE_REQUIRED.send(sender, params);
			return true;
		}
		
		// The offline player is added to params before any check, so the messages sent below have
		// it along with the typed name.
		OfflinePlayer player = params.add(Bukkit.getOfflinePlayer(args[2]));
		params.addParam("target_player_name", args[2]);
		
		if (player == null || !player.hasPlayedBefore()) {
			DBMessage.PLAYER_NEVER_JOINED.send(sender, params);
			return true;
		}
		
		if (getPlugin().playerRepository().isLoading(player.getUniqueId(), sender, DBMessage.PLAYER_STILL_LOADING, params)) {
			return true;
		}
		
		DBPlayer dbPlayer = params.add(getPlugin().playerRepository().getById(player.getUniqueId()));
		
		if (dbPlayer == null || dbPlayer.getCreatedAt() == null) {
			DBMessage.PLAYER_NEVER_REGISTERED.send(sender, params);
			return true;
		}
		
		int streak = -1;
		try {
			streak = Integer.parseInt(args[3]);
		} catch (NumberFormatException e) {
			DBMessage.COMMAND_STREAK_SET_VALUE_NOT_INTEGER.send(sender, params);
			return true;
		}
		
		// Zero is refused, so the smallest streak this sets is 1. An out-of-range number already
		// failed the parse above.
		if (streak <= 0) {
			DBMessage.COMMAND_STREAK_SET_VALUE_NOT_POSITIVE.send(sender, params);
			return true;
		}
		
		dbPlayer.setStreak(streak);
		
		// With no enabled database the save is skipped and the sender is told instead.
		if (getPlugin().databases().getAllEnabled().isEmpty()) {
			CommandMessage.COMMAND_NO_DATABASES.send(sender, params);
			return true;
		}
		
		dbPlayer.save();
		
		DBMessage.COMMAND_STREAK_SET_SUCCESS.send(sender, params);
		
		return true;
	}

}
