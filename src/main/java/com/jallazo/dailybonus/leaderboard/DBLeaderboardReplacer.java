/*
 * Fills leaderboard placeholders by scanning the text for each "%dailybonus_leaderboard_<n>_"
 * prefix, mapping n to the streak leaderboard's list of leaders, and replacing that position's
 * _name and _streak tokens. Names come from the server's offline-player record and streaks from
 * the player repository; any gap shows "-".
 */
package com.jallazo.dailybonus.leaderboard;

import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.dailybonus.player.DBPlayer;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.exception.PlayerLoadingException;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.placeholders.replacers.BasePlaceholderReplacer;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;

/**
 * Fills %dailybonus_leaderboard_<position>_name% and _streak% from the streak leaderboard; a
 * position without a player, or whose data is still loading, shows "-".
 */
public class DBLeaderboardReplacer extends BasePlaceholderReplacer {

    private static final Pattern POSITION = Pattern.compile("%dailybonus_leaderboard_(\\d+)_");
    private static final String EMPTY = "-";

    public DBLeaderboardReplacer() {
        super("dailybonus_leaderboard", true, true);
    }

    @Override
    public String handleReplace(String text, Params params) {
        List<UUID> leaders = getPlugin().streakLeaderboard().getLeaders();
        Matcher matcher = POSITION.matcher(text);
        String result = text;

        // Only the positions the text names are filled
        while (matcher.find()) {
            // Positions are 1-based: "%dailybonus_leaderboard_3_name%" gives group "3" and reads
            // leaders.get(2), while 0 or a number past the list size gives null, so both tokens
            // become "-".
            int position = Integer.parseInt(matcher.group(1));
            UUID uuid = position >= 1 && position <= leaders.size() ? leaders.get(position - 1) : null;

            result = strReplace(result, matcher.group(1) + "_name", uuid != null ? Bukkit.getOfflinePlayer(uuid).getName() : EMPTY);
            result = strReplace(result, matcher.group(1) + "_streak", uuid != null ? getStreak(uuid) : EMPTY);
        }
        return result;
    }

    private static Object getStreak(UUID uuid) {
        try {
            DBPlayer player = getPlugin().playerRepository().getById(uuid);
            // A player missing from the repository, or one still loading (PlayerLoadingException),
            // shows "-"; otherwise the int streak is returned boxed, which is why the method
            // returns Object.
            return player != null ? player.getStreak() : EMPTY;
        } catch (PlayerLoadingException e) {
            return EMPTY;
        }
    }

    private static DailyBonus getPlugin() {
        return CSRegistry.registry().plugin(DailyBonus.class);
    }

}
