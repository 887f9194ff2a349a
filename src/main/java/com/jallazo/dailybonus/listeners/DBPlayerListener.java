/*
 * Follows players from join to quit: on join the repository loads the player's data, and its
 * callback records the IP and the creation and login times, saves, then either auto-claims or
 * opens the reward menu. Moves add distance to the loaded DBPlayer, which the move requirement of
 * canClaim reads, and quit saves it. A repeating task checks who has become due; the due set,
 * shared by the join callback, the timer and quit, keeps the menu from opening more than once per
 * due period.
 */
package com.jallazo.dailybonus.listeners;

import com.jallazo.dailybonus.DBConfigKey;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.dailybonus.player.DBPlayer;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.action.ActionList;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.PluginBased;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Loads and saves the players' data as they join and quit, and follows them while online: the
 * distance moved, and the bonus falling due.
 */
public class DBPlayerListener implements Listener, PluginBased<DailyBonus> {

    /**
     * Online players whose bonus was due at the last check.
     */
    private final Set<UUID> due = ConcurrentHashMap.newKeySet();

    @Override
    public DailyBonus getPlugin() {
        return CSRegistry.registry().plugin(DailyBonus.class);
    }

    public void register() {
        Bukkit.getPluginManager().registerEvents(this, getPlugin());
        // Registers the event handlers first, then starts checkDue with a delay and period of 1000
        // in the units of the plug-in's task service.
        getPlugin().tasks().runTaskTimer(this::checkDue, 1000L, 1000L);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        getPlugin().playerRepository().load(player.getUniqueId(), dbPlayer -> {
            Timestamp now = new Timestamp(System.currentTimeMillis());
            dbPlayer.setIp(player.getAddress().getAddress().getHostAddress());
            // Only a player without a stored row has no creation time, so it is set on the first
            // join and kept on every later save.
            if (dbPlayer.getCreatedAt() == null) {
                dbPlayer.setCreatedAt(now);
            }
            if (DBConfigKey.UPDATE_LAST_LOGIN.getBooleanValue()) {
                dbPlayer.setLastLogin(now);
            }
            dbPlayer.save();

            // Marking the player here makes the next checkDue see add() return false, so the menu
            // does not open a second time.
            boolean bonusDue = isDue(dbPlayer);
            if (bonusDue) {
                this.due.add(player.getUniqueId());
            }

            Params params = new Params(getPlugin(), player, dbPlayer);
            // canClaim() returns null only when every claim condition passes; auto-claim then
            // wins, and the menu is shown only when the bonus is due but not claimed
            // automatically.
            if (dbPlayer.canClaim() == null && DBConfigKey.AUTO_CLAIM.getBooleanValue() && DBPermission.REWARD_AUTO_CLAIM.isAllowed(player)) {
                new ActionList(Collections.singletonList("[dailybonus-claim]"), params).run();
            } else if (bonusDue && DBConfigKey.OPEN_ON_JOIN.getBooleanValue()) {
                openMenu(player, params);
            }
        });
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        DBPlayer dbPlayer = getPlugin().playerRepository().getAll().get(event.getPlayer().getUniqueId());
        if (dbPlayer != null && event.getTo() != null) {
            // getTo() can be null, so only moves with a destination count; players not yet loaded
            // are skipped.
            dbPlayer.addMoved(event.getFrom().distance(event.getTo()));
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Dropping the mark lets the next join start over.
        this.due.remove(event.getPlayer().getUniqueId());

        DBPlayer dbPlayer = getPlugin().playerRepository().getAll().get(event.getPlayer().getUniqueId());
        if (dbPlayer != null) {
            dbPlayer.save();
        }
    }

    /**
     * With open_if_online, opens the reward menu for each loaded online player whose bonus has just
     * fallen due.
     */
    private void checkDue() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            DBPlayer dbPlayer = getPlugin().playerRepository().getAll().get(player.getUniqueId());
            // A player not yet loaded or no longer due loses the mark, so after a claim the next
            // due time opens the menu again.
            if (dbPlayer == null || !isDue(dbPlayer)) {
                this.due.remove(player.getUniqueId());
            } else if (this.due.add(player.getUniqueId()) && DBConfigKey.OPEN_IF_ONLINE.getBooleanValue()) {
                openMenu(player, new Params(getPlugin(), player, dbPlayer));
            }
        }
    }

    private static boolean isDue(DBPlayer dbPlayer) {
        return dbPlayer.getNextClaim() <= System.currentTimeMillis();
    }

    private void openMenu(Player player, Params params) {
        if (getPlugin().rewardMenu().isEnabled()) {
            getPlugin().rewardMenu().getMenu().getMenu(player).addParams(params).open();
        }
    }
}
