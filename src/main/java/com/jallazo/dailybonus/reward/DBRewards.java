/*
 * Loads rewards from each entry under "rewards" in rewards.yml, registers them by id, and tracks
 * the highest streak seen. Given a player's streak, it picks the enabled rewards for that streak
 * or the nearest lower one. It then runs their actions and item gifts with the streak, player and
 * reward put into shared params.
 */
package com.jallazo.dailybonus.reward;

import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.action.Action;
import com.jallazo.spigot.lib.action.ActionList;
import com.jallazo.spigot.lib.action.tasks.GiveItemTask;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.FilePath;
import com.jallazo.spigot.lib.file.FileWriteable;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.service.CSSort;
import com.jallazo.spigot.lib.service.FileService;
import com.jallazo.spigot.lib.service.Reloadable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class DBRewards extends FileService<String, DBReward> implements FileWriteable, Reloadable {

    private final String PLAYER_STREAK_KEY = "dailybonus_player_streak";

    /**
     * The highest streak among registered rewards. It only ever grows, because neither reload nor
     * streak edits lower it.
     */
    private int lastReward;

    public DBRewards(DailyBonus plugin) {
        super(plugin, "db-rewards", "rewards.yml");

        reload();
    }

    @Override
    public boolean reload() {
        // A reload parses the rewards file again, and each entry goes through register.
        parse(true);

        return true;
    }

    @Override
    public void parseFromFile(String filename, ConfigFile<?> file) {
        Set<String> identifiers = file.getKeys("rewards");

        // A missing or empty "rewards" section only logs a warning, and whatever rewards were
        // already registered stay as they are.
        if (identifiers == null || identifiers.isEmpty()) {
            logger().warn("No reward entries found to load in the %s file", getFilename());
            return;
        }

        for(String id : identifiers) {
            // The entry key is both the config path segment and the extra argument passed to the
            // parser.
            DBReward reward = CSRegistry.registry().files().parser().parse(FilePath.build("rewards", id), file, DBReward.class, id);

            register(reward);
        }
    }

    @Override
    public void register(DBReward reward) {
        // Raised on every register, so created rewards and streak edits count as well.
        if (reward.getStreak() > lastReward) {
            lastReward = reward.getStreak();
        }

        super.register(reward);
    }

    @Override
    public ConfigFile<?> writeToFile(String path, ConfigFile<?> file) {
        // Writes each reward under path plus its id, the same layout that parseFromFile reads.
        getAll().entrySet().forEach((entry) -> {
            entry.getValue().writeToFile(FilePath.build(path, entry.getKey()), file);
        });

        return file;
    }

    @Override
    public int getPriority() {
        return 1000;
    }

    @Override
    protected String getHeaderMessage() {
        return "Loading Rewards";
    }

    @Override
    protected String getRegisterMessage(DBReward dbReward) {
        return String.format("Registered %s reward '%s' for a streak of %d", dbReward.isEnabled() ? "enabled" : "disabled", dbReward.getId(), dbReward.getStreak());
    }

    public int getLastReward() {
        return this.lastReward;
    }

    public List<DBReward> getRewards(Player player, int streak, boolean checkPermissions) {
        // Zero and negative streaks get no rewards, which also ends the recursion below.
        if (streak <= 0) {
            return new ArrayList<>();
        }

        if (streak > lastReward) {
            // If the streak is greater than the max we cap it at that max
            streak = lastReward;
        }

        int finalStreak = streak;
        // Only enabled rewards with exactly this streak qualify, and the permission check applies
        // only when checkPermissions is true. The results are sorted by priority.
        List<DBReward> rewardList = getAllEnabled().stream()
                .filter((reward) -> reward.getStreak() == finalStreak && (!checkPermissions || reward.isAllowed(player)))
                .sorted(CSSort.priority())
                .collect(Collectors.toList());

        if (rewardList.isEmpty()) {
            // Steps down one streak at a time until a streak has rewards or the streak reaches 0.
            // With rewards at streaks 1, 3 and 7, a streak of 5 checks 5, then 4, then returns the
            // streak-3 rewards. A streak of 10 is first capped to 7.
            return getRewards(player, --streak, checkPermissions);
        }

        return rewardList;
    }

    public void giveRewards(Player player, int streak, Params params) {
        // Adds the player's actual streak first, so giveReward does not replace it with the
        // reward's own streak.
        params.addParam(PLAYER_STREAK_KEY, streak);

        getRewards(player, streak, true).forEach((reward) -> giveReward(player, reward, params));
    }

    public void giveReward(Player player, DBReward reward, Params params) {
        // When the menu gives a single reward there may be no player streak in the params, so the
        // reward's streak is used.
        if (!params.hasRequiredParams(PLAYER_STREAK_KEY)) {
            // If the streak isn't contained in the required params then we add it here to ensure it's set as the current streak
            params.addParam(PLAYER_STREAK_KEY, reward.getStreak());
        }

        params.addParam(Player.class, player);
        params.addParam(reward);

        // The reward's configured actions run first. The items are then given in one extra action
        // with one give-item task per item.
        ActionList actionList = new ActionList(reward.getActions(), params);

        if (!reward.getItems().isEmpty()) {
            actionList.addActions(new Action(params).addTasks(
                    reward.getItems().stream().map((item) -> new GiveItemTask(player, item)).collect(Collectors.toList())
            ));
        }

        actionList.run();

        // The streak parameter is removed after a delay of 500, run as an async task, so anything
        // that reads it just after the actions still finds it.
        CSRegistry.registry().plugin(DailyBonus.class).tasks().runAsyncTaskLater(() -> {
            // Remove the player streak parameter after a short delay
            params.removeParam(PLAYER_STREAK_KEY);
        }, 500L);
    }
}
