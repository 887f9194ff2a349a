/*
 * Resolves the "dailybonus_reward" placeholder prefix to a reward. The text after the prefix is
 * read as a number and used as an index into the registered rewards sorted by id, and the match is
 * added to the params.
 */
package com.jallazo.dailybonus.reward;

import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.placeholders.PlaceholderAssignment;
import com.jallazo.spigot.lib.plugin.PluginBased;
import com.jallazo.spigot.lib.service.CSSort;

import java.util.List;
import java.util.stream.Collectors;

public class DBRewardAssignment extends PlaceholderAssignment implements PluginBased<DailyBonus> {

    public DBRewardAssignment() {
        super("dailybonus_reward", true);
    }

    @Override
    public DailyBonus getPlugin() {
        return CSRegistry.registry().plugin(DailyBonus.class);
    }

    @Override
    protected boolean handleAssignment(String text, Params params) {
        // Sorted by id on every call, so an index always points to the same reward while the set
        // of registered rewards is unchanged.
        List<DBReward> rewardList = getPlugin().rewards().getAll().values()
                                        .stream()
                                        .sorted(CSSort.identifiable())
                                        .collect(Collectors.toList());

        try {
            // The text is an index into the rewards sorted by id
            int index = Integer.parseInt(text);

            // With rewards "a", "b" and "c", text "1" picks "b". Text "3" or "-1" adds null, so
            // the method returns false.
            DBReward reward = params.add(index >= 0 && index < rewardList.size() ? rewardList.get(index) : null);

            return reward != null;
        } catch (NumberFormatException e) {
            // Text that is not an integer, such as "first", fails the assignment.
            return false;
        }
    }

}
