/*
 * Handles the command that shows another player's stats by name, and players and console use the
 * same path. It resolves the name to an offline player, then stops at the first failing check:
 * never joined, record still loading, or no stored record with a creation time. Otherwise the
 * stats message is sent using the target's record in the params.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.dailybonus.player.DBPlayer;
import com.jallazo.spigot.lib.params.Params;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsOthersCommand extends DailyBonusCommand {
	
	public StatsOthersCommand() {
		super("dailybonus-stats-others", "stats", "*");
	}

	@Override
	public Set<String> getTabComplete(Set<String> completions, Player player, String[] args) {
		
		if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
			return completions;
		}
		
		switch (args.length) {
		case 1: completions.add("stats");
			break;
		
		// Names come from the stored player ids, so only players with a record are suggested, and
		// ids whose name the server does not know are skipped.
		case 2: getPlugin().playerRepository()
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
		return DBPermission.COMMAND_STATS_OTHERS.getPermission();
	}

	@Override
	public boolean executePlayerCommand(Player player, Params params, String[] args) {
		return executeConsoleCommand(player, params, args);
	}

	@Override
	public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
		
		if (args.length != 2) {
			return false;
		}
		
		// Online and offline players are found by name, so only names that never joined are reported.
		// Keyed as OfflinePlayer, so the receiver that Message.send adds under its own class cannot
		// replace the target shown by %offline_player_name%.
		OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
		params.addParam(OfflinePlayer.class, player);
		params.addParam("target_player_name", args[1]);
		
		if (player == null || !player.hasPlayedBefore()) {
			DBMessage.PLAYER_NEVER_JOINED.send(sender, params);
			return true;
		}
		
		if (getPlugin().playerRepository().isLoading(player.getUniqueId(), sender, DBMessage.PLAYER_STILL_LOADING, params)) {
			return true;
		}
		
		// params.add returns the record it adds, so the same value is checked below and used by
		// the stats message.
		DBPlayer dbPlayer = params.add(getPlugin().playerRepository().getById(player.getUniqueId()));
		
		// A record without a creation time is treated like a missing one, and the stats are not
		// shown from it.
		if (dbPlayer == null || dbPlayer.getCreatedAt() == null) {
			DBMessage.PLAYER_STATS_NOT_RETRIEVABLE.send(sender, params);
			return true;
		}
		
		DBMessage.COMMAND_STATS.send(sender, params);
		
		return true;
	}

}
