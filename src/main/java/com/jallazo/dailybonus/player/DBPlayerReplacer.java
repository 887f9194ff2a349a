/*
 * Turns a DBPlayer's stored fields and timing calculations into placeholder text: dates as
 * "yyyy-MM-dd HH:mm:ss" in the JVM's default time zone or "Never", durations through
 * formatDuration, and the time until the claim replaced by the claim message once the bonus is
 * due.
 */
package com.jallazo.dailybonus.player;

import com.jallazo.dailybonus.DBMessage;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.placeholders.replacers.BasePlaceholderReplacer;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Fills the player placeholders from the DBPlayer that the base class requires in the params.
 */
public class DBPlayerReplacer extends BasePlaceholderReplacer {

    public DBPlayerReplacer() {
        super("dailybonus_player", true, true, DBPlayer.class);
    }

    @Override
    public String handleReplace(String text, Params params) {
        DBPlayer player = params.getParam(DBPlayer.class);
        long now = System.currentTimeMillis();

        text = strReplace(text, "uuid", player.getId());
        text = strReplace(text, "ip", player.getIp());

        text = strReplace(text, "streak", player.getStreak());
        // Groups thousands by the default locale, so 1234 becomes "1,234".
        text = strReplace(text, "streak_formatted", String.format("%,d", player.getStreak()));

        text = strReplace(text, "last_claimed", formatDate(player.getLastClaimed()));
        text = strReplace(text, "last_claimed_millis", player.getLastClaimed() != null ? player.getLastClaimed().getTime() : null);
        text = strReplace(text, "last_login", formatDate(player.getLastLogin()));
        text = strReplace(text, "created_at", formatDate(player.getCreatedAt()));

        // Once the bonus is due the claim message stands in for the time left
        text = strReplace(text, "time_until_claim_formatted", player.getNextClaim() > now
                ? formatDuration(player.getNextClaim() - now)
                : DBMessage.PLAYER_CLAIM_MESSAGE_PLACEHOLDER.getDefaultEntry().getValue());
        // Once the streak end has passed the difference is negative and formatDuration shows "0s".
        text = strReplace(text, "remaining_claim_time_formatted", formatDuration(player.getStreakEnd() - now));
        text = strReplace(text, "remaining_playtime_formatted", formatDuration(player.getRemainingPlaytime()));

        return text;
    }

    private static String formatDate(Timestamp timestamp) {
        // A new SimpleDateFormat is made on each call; the class is not thread-safe, so no
        // instance is shared.
        return timestamp != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp) : "Never";
    }

    /**
     * A duration as "1d 2h 3m 4s", leaving out the leading units that are zero.
     */
    private static String formatDuration(long milliseconds) {
        // Rounds up to whole seconds, so 1 ms shows "1s", while zero and negative values clamp to
        // 0 and show "0s".
        long seconds = Math.max(0L, (milliseconds + 999L) / 1000L);
        long[] values = {seconds / 86400L, seconds / 3600L % 24L, seconds / 60L % 60L, seconds % 60L};
        String[] units = {"d", "h", "m", "s"};

        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < values.length; index++) {
            // Output starts at the first non-zero unit and every later unit follows, seconds
            // always: 93,784,000 ms is 93,784 s, giving "1d 2h 3m 4s", and 3,600,000 ms gives "1h
            // 0m 0s".
            if (builder.length() > 0 || values[index] > 0 || index == values.length - 1) {
                builder.append(builder.length() > 0 ? " " : "").append(values[index]).append(units[index]);
            }
        }
        return builder.toString();
    }

}
