/*
 * Handles the admin command that lists rewards by opening a menu for the calling player. It takes
 * exactly the two words reward and list and needs the ProMenus hook to have been enabled;
 * otherwise the player is told the menu is unavailable. Console senders always get the no-console
 * message instead.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.dailybonus.reward.DBRewardListMenu;
import com.jallazo.spigot.lib.command.CommandMessage;
import com.jallazo.spigot.lib.hook.hooks.ProMenusHook;
import com.jallazo.spigot.lib.params.Params;

import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RewardListCommand extends DailyBonusCommand {
	
	public RewardListCommand() {
		super("dailybonus-reward-list", "reward", "list");
	}

	@Override
	public Set<String> getTabComplete(Set<String> completions, Player player, String[] args) {
		
		if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
			return completions;
		}
		
		switch (args.length) {
		case 1: completions.add("reward");
		break;
			
		case 2: completions.add("list");
		break;
		
		}
		
		return completions;
	}

	@Override
	public String getPermission() {
		return DBPermission.COMMAND_ADMIN_REWARD_LIST.getPermission();
	}

	@Override
	public boolean executePlayerCommand(Player player, Params params, String[] args) {
		
		// Any extra word after "reward list" makes this return false rather than opening the menu.
		if (args.length != 2) {
			return false;
		}
		
		if (!ProMenusHook.hasBeenEnabled()) {
			DBMessage.COMMAND_REWARD_LIST_NO_PROMENUS.send(player, params);
			return true;
		}
		
		// The menu is built for this player with the command's params, then opened at once.
		DBRewardListMenu.instance().getMenu(player, params).open();
		return true;
	}

	@Override
	public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
		CommandMessage.COMMAND_NO_CONSOLE.send(sender, params);
		return true;
	}

}
