/*
 * Admin subcommand that deletes a player's daily-bonus record, reached through the same
 * deletePlayer path from a player or the console. It rejects names that never played or have no
 * registered record, and it waits out loading. It then calls deleteById and reports success or
 * failure. Tab completion offers the subcommand name, then the names of players whose ids are in
 * the repository.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.dailybonus.player.DBPlayer;
import com.jallazo.spigot.lib.exception.PlayerDeleteException;
import com.jallazo.spigot.lib.params.Params;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DeleteCommand extends DailyBonusCommand {

	public DeleteCommand() {
		super("dailybonus-delete", "delete", "*");
	}

	@Override
	public Set<String> getTabComplete(Set<String> matchList, Player player, String[] args) {
		if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
			return matchList;
		}

		switch (args.length) {

		case 1:
			matchList.add("delete");
			break;
		case 2:
			getPlugin().playerRepository().getKeys().forEach(key -> {

				OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(key);

				// Ids whose offline player has no known name are skipped, so no null lands in the
				// completion set.
				if (offlinePlayer.getName() == null) {
					return;
				}

				matchList.add(offlinePlayer.getName());
			});
			break;
		}

		return matchList;
	}

	@Override
	public String getPermission() {
		return DBPermission.COMMAND_ADMIN_DELETE.getPermission();
	}

	@Override
	public boolean executePlayerCommand(Player player, Params params, String[] args) {
		return deletePlayer(player, params, args);
	}

	@Override
	public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
		return deletePlayer(sender, params, args);
	}

	private boolean deletePlayer(CommandSender sender, Params params, String[] args) {
		// Expects exactly the subcommand and one name, as in "delete <name>"; anything else
		// returns false.
		if (args.length != 2) {
			return false;
		}

		// Looked up among online and offline players, so a name that never joined gets
		// PLAYER_NEVER_JOINED.
		OfflinePlayer player = params.add(Bukkit.getOfflinePlayer(args[1]));
		// The typed name is added before any check, so every message below can show it.
		params.addParam("target_player_name", args[1]);

		if (player == null || !player.hasPlayedBefore()) {
			DBMessage.PLAYER_NEVER_JOINED.send(sender, params);
			return true;
		}

		if (getPlugin().playerRepository().isLoading(player.getUniqueId(), sender, DBMessage.PLAYER_STILL_LOADING,
				params)) {
			return true;
		}

		DBPlayer targetPlayer = params.add(getPlugin().playerRepository().getById(player.getUniqueId()));

		// A record with no creation time is treated as never registered.
		if (targetPlayer == null || targetPlayer.getCreatedAt() == null) {
			DBMessage.PLAYER_NEVER_REGISTERED.send(sender, params);
			return true;
		}

		try {
			getPlugin().playerRepository().deleteById(targetPlayer.getId());
		} catch (PlayerDeleteException e) {
			DBMessage.COMMAND_DELETE_PLAYER_FAILED.send(sender, params);
			return true;
		}

		DBMessage.COMMAND_DELETE_PLAYER_SUCCESS.send(sender, params);
		return true;
	}
}
