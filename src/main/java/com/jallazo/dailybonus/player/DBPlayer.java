package com.jallazo.dailybonus.player;

import com.jallazo.dailybonus.DBConfigKey;
import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.database.DatabaseLoadable;
import com.jallazo.spigot.lib.database.DatabaseResult;
import com.jallazo.spigot.lib.database.StatementType;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.PluginBased;
import com.jallazo.spigot.lib.service.Identifiable;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.ZoneId;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import lombok.SneakyThrows;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * A player's bonus data: the stored row of the players' table, and while online the time the data
 * was loaded (the join) and the distance moved since.
 */
public class DBPlayer implements Identifiable<UUID>, DatabaseLoadable<ResultSet, DBPlayer>, PluginBased<DailyBonus> {

    /**
     * The statements of the players' table, under the repository's id.
     */
    private static final String PLAYER_TABLE_STATEMENTS = "db-player-repository";

    private final UUID uuid;
    /**
     * Construction stands in for the join. The remaining playtime counts from here, and this time
     * is never stored.
     */
    private final long joinedAt = System.currentTimeMillis();
    /**
     * Kept in memory only, so every new DBPlayer starts again from 0.
     */
    private double moved;

    private String ip;
    private int streak;
    private Timestamp lastClaimed;
    private Timestamp lastLogin;
    private Timestamp createdAt;

    public DBPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public UUID getId() {
        return this.uuid;
    }

    @Override
    public DailyBonus getPlugin() {
        return CSRegistry.registry().plugin(DailyBonus.class);
    }

    @Override
    public String getLoadQuery(String databaseType) {
        return getPlugin().statements().getById(PLAYER_TABLE_STATEMENTS).getStatement(StatementType.SELECT, databaseType);
    }

    /**
     * A stored last claim replaces the one set before loading; without one that default stands.
     */
    @Override
    @SneakyThrows
    public DBPlayer loadFromData(ResultSet rs) {
        // Read first, so that a null column can fall back to the value set before loading.
        Timestamp storedLastClaimed = DatabaseResult.getTimestamp(rs, "last_claimed");

        this.ip = rs.getString("ip");
        this.streak = rs.getInt("streak");
        this.lastClaimed = storedLastClaimed != null ? storedLastClaimed : this.lastClaimed;
        this.lastLogin = DatabaseResult.getTimestamp(rs, "last_login");
        this.createdAt = DatabaseResult.getTimestamp(rs, "created_at");
        return this;
    }

    /**
     * Writes the row to every enabled database; completes when all are written.
     */
    public CompletableFuture<Void> save() {
        // Each connection gets the INSERT for its own database type. With no enabled database,
        // allOf completes at once.
        return CompletableFuture.allOf(getPlugin().databases().getAllEnabled().stream()
                .map(connection -> connection.execute(
                        getPlugin().statements().getById(PLAYER_TABLE_STATEMENTS).getStatement(StatementType.INSERT, connection.getType()),
                        this.uuid.toString(), this.ip, this.streak, this.lastClaimed, this.lastLogin, this.createdAt))
                .toArray(CompletableFuture[]::new));
    }

    /**
     * When the bonus is due (ms): one bonus delay after the last claim, or with the universal day
     * the start of the day after it. A player who never claimed counts from the creation time.
     */
    public long getNextClaim() {
        // The last claim takes precedence over the creation time.
        Timestamp from = this.lastClaimed != null ? this.lastClaimed : this.createdAt;
        if (from == null) {
            // With neither a last claim nor a creation time, the bonus is due now.
            return System.currentTimeMillis();
        }

        if (DBConfigKey.USE_UNIVERSAL_DAY.getBooleanValue()) {
            // Uses the server's local day. A claim at 23:30 makes the bonus due at 00:00, 30
            // minutes later. A claim at 00:10 waits until the next midnight, almost 24 hours.
            ZoneId zone = ZoneId.systemDefault();
            return Instant.ofEpochMilli(from.getTime()).atZone(zone).toLocalDate().plusDays(1)
                    .atStartOfDay(zone).toInstant().toEpochMilli();
        }
        // bonus_delay is in seconds. With 86400, a claim at t is due at t + 86,400,000 ms.
        return from.getTime() + DBConfigKey.BONUS_DELAY.getLongValue() * 1000L;
    }

    /**
     * When the streak is missed (ms): the claim time frame after the bonus is due.
     */
    public long getStreakEnd() {
        // claim_timeframe is in seconds. If the bonus is due at 00:00 and the timeframe is 3600,
        // the streak holds until 01:00.
        return this.getNextClaim() + DBConfigKey.CLAIM_TIMEFRAME.getLongValue() * 1000L;
    }

    /**
     * The playtime (ms) still needed before claiming.
     */
    public long getRemainingPlaytime() {
        // required_playtime is in seconds. With 600 and 4 minutes online, 360,000 ms remain. The
        // result never goes below 0.
        return Math.max(0L, DBConfigKey.REQUIRED_PLAYTIME.getLongValue() * 1000L - (System.currentTimeMillis() - this.joinedAt));
    }

    /**
     * Why the player cannot claim now, or null when they can.
     */
    public DBMessage canClaim() {
        // The checks run in this order, and the first failing one decides the message.
        if (!DBConfigKey.ALLOW_CLAIMING.getBooleanValue()) {
            return DBMessage.CLAIMING_DISABLED;
        }

        if (this.getNextClaim() > System.currentTimeMillis()) {
            return DBMessage.CLAIM_WAITING;
        }

        if (DBConfigKey.REQUIRE_MOVE.getBooleanValue() && this.moved < DBConfigKey.REQUIRE_MOVE_DISTANCE.getDoubleValue()) {
            return DBMessage.CLAIM_REQUIRE_MOVE;
        }

        if (this.getRemainingPlaytime() > 0) {
            return DBMessage.CLAIM_REQUIRE_PLAYTIME;
        }

        // Null when the player is offline. Then the IP exemption cannot apply.
        Player player = Bukkit.getPlayer(this.uuid);
        // A claim from the same IP counts only within one bonus delay, in ms.
        if (!DBConfigKey.ALLOW_SAME_IP.getBooleanValue() && this.ip != null
                && (player == null || !DBPermission.CLAIM_IP_EXEMPT.isAllowed(player))
                && getPlugin().claims().hasIpClaimed(this.ip, DBConfigKey.BONUS_DELAY.getLongValue() * 1000L)) {
            return DBMessage.ALREADY_CLAIMED_IP;
        }

        return null;
    }

    /**
     * Claims the bonus: the streak goes up, or starts again at 1 when the streak was missed or, with
     * reset_after_last_reward, passes the last reward; the claim is stored and the streak's rewards
     * are given. Completes with true once the player's row is written.
     */
    public Future<Boolean> claim(Params params) {
        long now = System.currentTimeMillis();
        // A first claim never counts as missed. This must be computed before lastClaimed is
        // replaced below, since getStreakEnd reads it.
        boolean missed = this.lastClaimed != null && now > this.getStreakEnd();

        // A streak of 4 claimed within the timeframe becomes 5. If the claim comes after the
        // streak end, it becomes 1.
        this.streak = missed ? 1 : this.streak + 1;
        // With a last reward of 7, an eighth consecutive claim starts again at 1.
        if (DBConfigKey.RESET_AFTER_LAST_REWARD.getBooleanValue() && this.streak > getPlugin().rewards().getLastReward()) {
            this.streak = 1;
        }
        this.lastClaimed = new Timestamp(now);

        // The save is started before the claim is recorded and the rewards are given, but it is
        // not awaited. The returned future never completes with false.
        CompletableFuture<Void> saved = this.save();
        getPlugin().claims().addClaim(this);
        getPlugin().rewards().giveRewards(Bukkit.getPlayer(this.uuid), this.streak, params.addParam(this));

        return saved.thenApply(done -> true);
    }

    public void addMoved(double distance) {
        this.moved += distance;
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getStreak() {
        return this.streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public Timestamp getLastClaimed() {
        return this.lastClaimed;
    }

    public void setLastClaimed(Timestamp lastClaimed) {
        this.lastClaimed = lastClaimed;
    }

    public Timestamp getLastLogin() {
        return this.lastLogin;
    }

    public void setLastLogin(Timestamp lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     * Null while the player has no stored row.
     */
    public Timestamp getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Timestamp createdAt) {
        this.createdAt = createdAt;
    }
}
