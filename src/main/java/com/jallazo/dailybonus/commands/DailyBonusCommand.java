/*
 * Base for the plugin's subcommands: each is registered under the "dailybonus" command with its
 * own aliases and keeps a separate id that getId returns.
 */
package com.jallazo.dailybonus.commands;

import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.command.commands.BaseCommand;

public abstract class DailyBonusCommand extends BaseCommand<DailyBonus> {

	private String id;

	public DailyBonusCommand(String id, String... aliases) {
		super(CSRegistry.registry().plugin(DailyBonus.class), "dailybonus", aliases);
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}
}
