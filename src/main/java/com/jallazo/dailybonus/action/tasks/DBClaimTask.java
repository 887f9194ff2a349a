/*
 * Action task that claims the daily bonus for the player in its params. It loads the player's
 * daily-bonus record and asks it whether a claim is allowed, then performs the claim and waits up
 * to five seconds for the result. A refusal from canClaim is sent to the player and stops the
 * action chain; a successful claim sends the success message and lets later tasks run.
 */
package com.jallazo.dailybonus.action.tasks;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.dailybonus.player.DBPlayer;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.action.TaskStatus;
import com.jallazo.spigot.lib.action.tasks.OnlinePlayerTask;
import com.jallazo.spigot.lib.exception.ActionException;
import com.jallazo.spigot.lib.exception.PlayerLoadingException;
import com.jallazo.spigot.lib.params.Params;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

import org.bukkit.entity.Player;

/**
 * Action used for claiming the daily bonus
 * 
 */
public class DBClaimTask extends OnlinePlayerTask {

    public DBClaimTask () {
        super("dailybonus-claim", null);
    }

    public DBClaimTask(Player player) {
        super("dailybonus-claim", player);
    }

    /**
     * Builds a new task for the player found in params rather than reusing this instance, and
     * copies in the value.
     */
    @Override
    public DBClaimTask getTask(String value, Params params) {
        DBClaimTask task = new DBClaimTask(params.getParam(Player.class));
        task.setValue(value);
        return task;
    }

    @Override
    @SneakyThrows
    public TaskStatus runTask(Params params) {
        Player player = params.getParam(Player.class);

        DBPlayer dbplayer = null;

        // If the record fails to load or is absent, the chain stops without a message to the
        // player.
        try {
            dbplayer = CSRegistry.registry().plugin(DailyBonus.class).playerRepository().getById(player.getUniqueId());
        } catch (PlayerLoadingException e) {
            return TaskStatus.STOP;
        }

        if (dbplayer == null) {
            return TaskStatus.STOP;
        }

        DBMessage cantClaim = dbplayer.canClaim();

        if (cantClaim != null) {
            cantClaim.send(player, params);
            return TaskStatus.STOP;
        }
        // Blocks the calling thread for up to five seconds on the claim future. A false result
        // sends nothing but still returns CONTINUE. Interruption, failure or timeout is rethrown
        // as an ActionException.
        try {
			if (dbplayer.claim(params).get(5, TimeUnit.SECONDS)) {
				DBMessage.CLAIM_SUCCESS.send(player, params);
			}
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			throw new ActionException("An error occurred while attempting to claim bonus for %s", true, e, player.getUniqueId().toString());
		}

        return TaskStatus.CONTINUE;
    }
    
}
