/*
 * Fills the "dailybonus_reward" placeholders from the DBReward found in the params: id, enabled,
 * priority, streak, permission and description.
 */
package com.jallazo.dailybonus.reward;

import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.placeholders.replacers.BasePlaceholderReplacer;

public class DBRewardReplacer extends BasePlaceholderReplacer {

    public DBRewardReplacer() {
        super("dailybonus_reward", true, true, DBReward.class);
    }

    @Override
    public String handleReplace(String text, Params params) {
        // Reads the DBReward from the params. It is the type named in the constructor.
        DBReward reward = params.getParam(DBReward.class);

        text = strReplace(text, "id", reward.getId());
        text = strReplace(text, "enabled", reward.isEnabled());
        text = strReplace(text, "priority", reward.getPriority());

        text = strReplace(text, "streak", reward.getStreak());

        text = strReplace(text, "permission", reward.getPermission());

        text = strReplace(text, "description", reward.getDescription());

        return text;
    }

}
