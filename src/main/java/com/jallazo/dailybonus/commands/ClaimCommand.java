/*
 * Handles the "claim" subcommand for players. It checks the argument count and that the player's
 * data has loaded, then asks the player's record whether a claim is allowed and performs it,
 * waiting up to five seconds. Errors while waiting are only logged, and the command still reports
 * itself handled.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.dailybonus.player.DBPlayer;
import com.jallazo.spigot.lib.params.Params;

import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClaimCommand extends DailyBonusCommand {

	public ClaimCommand() {
		super("dailybonus-claim", "claim");
	}

	@Override
	public Set<String> getTabComplete(Set<String> matchList, Player player, String[] args) {
		if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
			return matchList;
		}

		switch (args.length) {

		case 1:
			matchList.add("claim");
		}

		return matchList;
	}

	@Override
	public String getPermission() {
		return DBPermission.COMMAND_CLAIM.getPermission();
	}

	@Override
	public boolean executePlayerCommand(Player player, Params params, String[] args) {
		if (args.length != 1) {
			return false;
		}

		// isLoading is given the still-loading message to send, and true is returned so the
		// command counts as handled.
		if (getPlugin().playerRepository().isLoading(player, DBMessage.PLAYER_STILL_LOADING, params)) {
			return true;
		}

		// The record is added to params so the messages sent below can draw on it.
		DBPlayer dbPlayer = params.add(getPlugin().playerRepository().getById(player.getUniqueId()));

		DBMessage cantClaim = dbPlayer.canClaim();

		if (cantClaim != null) {
			cantClaim.send(player, params);
			return true;
		}
		
		try {
			if (dbPlayer.claim(params).get(5, TimeUnit.SECONDS)) {
			    DBMessage.CLAIM_SUCCESS.send(player, params);
			}
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			logger().error("An error occurred while attempting to claim bonus for %s", e, player.getUniqueId().toString());
		}
		
		return true;
	}

	@Override
	public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
		// Claiming needs a player, so the console path returns false.
		return false;
	}

}
