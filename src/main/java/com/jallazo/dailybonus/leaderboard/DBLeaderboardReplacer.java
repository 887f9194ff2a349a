package com.jallazo.dailybonus.leaderboard;

import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.placeholders.replacers.BasePlaceholderReplacer;

/**
 * Fills %dailybonus_leaderboard_<position>_name% and _streak% from the streak leaderboard.
 */
public class DBLeaderboardReplacer extends BasePlaceholderReplacer {

    public DBLeaderboardReplacer() {
        super("dailybonus_leaderboard", true, true);
    }

    @Override
    public String handleReplace(String text, Params params) {
        return text; // TODO
    }

}
