/*
 * Action task that sets a player's streak to the integer given as the task's value. It resolves
 * the player from params, loads the daily-bonus record, then parses and checks the value. It
 * writes the value with setStreak and lets the chain continue.
 */
package com.jallazo.dailybonus.action.tasks;

import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.dailybonus.player.DBPlayer;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.action.TaskStatus;
import com.jallazo.spigot.lib.action.tasks.OnlinePlayerTask;
import com.jallazo.spigot.lib.exception.ActionException;
import com.jallazo.spigot.lib.exception.PlayerLoadingException;
import com.jallazo.spigot.lib.params.Params;

import lombok.SneakyThrows;

import org.bukkit.entity.Player;

/**
 * Action used for setting a player's streak.
 * 
 */
public class DBStreakTask extends OnlinePlayerTask {

    public DBStreakTask() {
        super("dailybonus-streak", null);
    }

    public DBStreakTask(Player player) {
        super("dailybonus-streak", player);
    }

    @Override
    public DBStreakTask getTask(String value, Params params) {
        DBStreakTask task = new DBStreakTask(params.getParam(Player.class));
        task.setValue(value);
        return task;
    }

    @Override
    @SneakyThrows
    public TaskStatus runTask(Params params) {
        Player player = params.getParam(Player.class);

        String stringStreak = getValue(params);

        DBPlayer dbplayer = null;

        // A load failure stops the chain before the value is even parsed.
        try {
            dbplayer = CSRegistry.registry().plugin(DailyBonus.class).playerRepository().getById(player.getUniqueId());
        } catch (PlayerLoadingException e) {
            return TaskStatus.STOP;
        }

        int streak = 0;

        try {
            // Negative values are sent into the same catch as text that will not parse, so "-1"
            // and "abc" both raise the ActionException, while "0" passes and sets the streak to
            // zero.
            streak = Integer.parseInt(stringStreak);

            if (streak < 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new ActionException("Unable to run the %s task as the streak '%s' must be a number greater than zero", true, getId(), stringStreak);
        }

        // This is checked only after parsing, so a bad value raises the error even when the player
        // has no record.
        if (dbplayer == null) {
            return TaskStatus.STOP;
        }

        dbplayer.setStreak(streak);

        return TaskStatus.CONTINUE;
    }

}
