/*
 * Reload subcommand shared by players and the console. It sends a started message at once, then
 * reloads the plugin on an async task. That task sends a finished or failed message and logs any
 * CSException.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DBPermission;
import com.jallazo.spigot.lib.command.CommandMessage;
import com.jallazo.spigot.lib.exception.CSException;
import com.jallazo.spigot.lib.params.Params;

import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadCommand extends DailyBonusCommand {

	public ReloadCommand() {
		super("dailybonus-reload", "reload");
	}
	
	@Override
	public Set<String> getTabComplete(Set<String> matchList, Player player, String[] args) {
		if (!DBPermission.COMMAND_TAB_COMPLETE.isAllowed(player)) {
			return matchList;
		}

		switch (args.length) {

		case 1:
			matchList.add("reload");
		}

		return matchList;
	}

	@Override
	public String getPermission() {
		return DBPermission.COMMAND_ADMIN_RELOAD.getPermission();
	}

	@Override
	public boolean executePlayerCommand(Player player, Params params, String[] args) {
		return reload(player, params, args);
	}

	@Override
	public boolean executeConsoleCommand(CommandSender sender, Params params, String[] args) {
		return reload(sender, params, args);
	}

	private boolean reload(CommandSender sender, Params params, String[] args) {
		if (args.length != 1) {
			return false;
		}
		
		// The plugin name goes into params first so all three messages can show it.
		params.addParam("plugin_name", getPlugin().getName());
		CommandMessage.COMMAND_RELOAD_STARTED.send(sender, params);
		
		// The reload runs asynchronously, so the command returns true before it finishes and the
		// finished or failed message arrives later.
		getPlugin().tasks().runAsync(() -> {
			try {
				getPlugin().reload();
				CommandMessage.COMMAND_RELOAD_FINISHED.send(sender, params);
			} catch (CSException e) {
				CommandMessage.COMMAND_RELOAD_FAILED.send(sender, params);
				getPlugin().logger().error("An error occurred while reloading DailyBonus - %s", e, e.getMessage());
			}
		});
		
		return true;
	}
	
}
