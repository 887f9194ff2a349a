/*
 * Holds DailyBonus player records, building a fresh DBPlayer for a UUID and loading it from the
 * enabled database with a ten second wait. The cache retention and load delay come from config,
 * and the streak leaderboard's current leaders are returned as the cache-exempt set.
 */
package com.jallazo.dailybonus.player;

import com.jallazo.dailybonus.DBConfigKey;
import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.spigot.lib.database.DataConnection;
import com.jallazo.spigot.lib.plugin.PlayerRepository;

import java.sql.Timestamp;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

public class DBPlayerRepository extends PlayerRepository<DailyBonus, DBPlayer> {

    public DBPlayerRepository(DailyBonus dailyBonus) {
        super(dailyBonus, "db-player-repository");

        // Applies the configured retention and load delay right away, so a new repository starts
        // with the config values.
        reload();
    }

    @Override
    public boolean reload() {
        setRetention(DBConfigKey.PLAYER_CACHE_TIME.getLongValue());
        setLoadDelay(DBConfigKey.PLAYER_LOAD_DELAY.getLongValue());

        return true;
    }

    @Override
    public Set<UUID> getCacheExempt() {
        // Copies the leaderboard's leaders into a new set each time it is called.
        return getPlugin().streakLeaderboard().getLeaders().stream().collect(Collectors.toSet());
    }

    @Override
    public DBPlayer getPlayerObject(UUID playerUuid) {
        // The new object gets its defaults before any database work. With CLAIM_ON_FIRST_JOIN on
        // and BONUS_DELAY at 86400 seconds, last-claimed is set to 86,400,000 ms before now.
        DBPlayer dbPlayer = new DBPlayer(playerUuid);
        Optional<DataConnection> optional = getPlugin().databases().getEnabled();

        if (DBConfigKey.CLAIM_ON_FIRST_JOIN.getBooleanValue()) {
            /* Default last claim to one bonus delay ago so the bonus is claimable right away */
            Timestamp timestamp = new Timestamp(System.currentTimeMillis() - DBConfigKey.BONUS_DELAY.getLongValue() * 1000);
            dbPlayer.setLastClaimed(timestamp);
        }

        // With no enabled database there is nothing to load from, so null is returned and the
        // error is logged.
        if (!optional.isPresent()) {
            logger().error("An error occurred while attempting to load DBPlayer with the UUID '%s', no enabled databases could be found", playerUuid.toString());
            return null;
        }

        try {
            // Blocks the calling thread for up to 10 seconds on the load future. An interrupt, a
            // failed load or a timeout all log the error and return null.
            return optional.get().load(dbPlayer, DBPlayer.class).get(10, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            logger().error("An error occurred while attempting to load DBPlayer with the UUID '%s'", e, playerUuid.toString());
            return null;
        }
    }
}
