/*
 * Checks how rewards load from rewards.yml, how they are created, tested and picked for a streak,
 * and how their action lists and items run. Tests either rely on the default rewards file the
 * plug-in writes, or write their own before starting or reloading. They then read the server log
 * and inventory listings. The picking test calls the reward registry directly on the main thread,
 * and the action test registers a custom action to stop a list midway.
 */
package com.jallazo.dailybonus;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.action.ActionList;
import com.jallazo.spigot.lib.action.ActionTask;
import com.jallazo.spigot.lib.action.TaskStatus;
import com.jallazo.spigot.lib.params.Params;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Rewards, actions and items.
 */
class RewardTest {

    /**
     * Key and value overrides that let Steve claim right after joining.
     */
    private static final Object[] CLAIMABLE = {"player_load_delay", 0, "require_move", false, "required_playtime", 0, "claim_on_first_join", true};

    @TempDir
    File root;

    /**
     * Writes the lines joined by newlines, creating parent folders first.
     */
    private static void write(File file, String... lines) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void loadsDefaultRewardsAndGivesThemOnClaim() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            String log = server.output();
            // The default file holds four rewards; second-day is loaded but disabled.
            assertTrue(log.contains("Registered enabled reward 'daily' for a streak of 1"));
            assertTrue(log.contains("Registered enabled reward 'vip' for a streak of 1"));
            assertTrue(log.contains("Registered disabled reward 'second-day' for a streak of 2"));
            assertTrue(log.contains("Registered enabled reward 'three-days' for a streak of 3"));

            String claim = server.run("join Steve", "wait 0.5", "Steve /dailybonus claim");
            // A streak-1 claim runs the message of the daily reward.
            assertTrue(claim.contains("[Steve] You claimed the daily reward (streak 1), your streak is 1!"), claim);
            // The vip reward is not given to Steve, so no VIP text shows.
            assertFalse(claim.contains("VIP"));
        }
    }

    @Test
    void createsRewards() throws Exception {
        try (ServerRun server = ServerRun.start(root)) {
            // A new reward starts disabled with the given streak and is written to rewards.yml
            // with a default message action.
            String out = server.run("console /dailybonus reward create bonus 5");
            assertTrue(out.contains("Registered disabled reward 'bonus' for a streak of 5"));
            assertTrue(out.contains("[console] The reward with the identifier bonus has been created"));
            String file = new String(Files.readAllBytes(server.file("rewards.yml").toPath()), StandardCharsets.UTF_8);
            assertTrue(file.contains("  bonus:\n") && file.contains("streak: 5") && file.contains("[message] &aYou just claimed"), file);

            // A duplicate id, a non-integer streak and a streak of 0 are each refused.
            assertTrue(server.run("console /dailybonus reward create bonus 6").contains("There is already a reward with the identifier bonus"));
            assertTrue(server.run("console /dailybonus reward create new x").contains("x is not a valid integer"));
            assertTrue(server.run("console /dailybonus reward create new 0").contains("0 must be greater than 0"));

            server.reload();
            server.run("join Steve");
            // After the reload three-days still gives its items, so the file rewritten by create
            // kept the other rewards.
            String items = server.run("console /dailybonus reward test Steve three-days", "inv Steve");
            assertTrue(items.contains("  0: DIAMOND x3 ") && items.contains("  1: RED_WOOL x2 "), items);
        }
    }

    @Test
    void testsRewardsByIdAndStreakWithTheirItems() throws Exception {
        try (ServerRun server = ServerRun.start(root)) {
            server.run("join Steve");
            String byId = server.run("console /dailybonus reward test Steve three-days", "inv Steve");
            assertTrue(byId.contains("[Steve] You got the three-days reward for a streak of 3!"), byId);
            assertTrue(byId.contains("  0: DIAMOND x3 'Streak Diamonds' For a streak of 3\n"), byId);
            // WOOL with data 14, mapped through MaterialVariant
            assertTrue(byId.contains("  1: RED_WOOL x2 'Red Wool'"), byId);

            // second-day is disabled, so streak 2 falls back to daily at streak 1, while the
            // message reports the actual streak of 2.
            String byStreak = server.run("console /dailybonus reward test Steve 2");
            assertTrue(byStreak.contains("[Steve] You claimed the daily reward (streak 1), your streak is 2!"), byStreak);

            assertTrue(server.run("console /dailybonus reward test Steve nope").contains("nope is not a valid reward id"));
            // Rewards are only tested on players who are online.
            assertTrue(server.run("console /dailybonus reward test Alex daily").contains("Alex is not currently on the server"));
        }
    }

    @Test
    void reloadsEditedRewardsWithJsonActionsAndBadItems() throws Exception {
        try (ServerRun server = ServerRun.start(root)) {
            // Replaces the default rewards with one reward, json. Its action has two JSON text
            // parts joined by &&, and it has an item with an unknown material and a pane whose
            // lore takes the description.
            write(server.file("rewards.yml"), "rewards:", "  json:", "    streak: 1", "    enabled: true", "    actions:",
                    "    - '[message] {\"text\":\"Hello %dailybonus_reward_id%\"}&&{\"text\":\" and bye\"}'",
                    "    items:", "      bad:", "        material: NOPE", "      pane:", "        material: STAINED_GLASS_PANE",
                    "        data: 5", "        lore:", "        - '%dailybonus_reward_description%'",
                    "    description:", "    - one", "    - two");
            server.reload();
            String log = server.since();
            assertTrue(log.contains("Registered enabled reward 'json' for a streak of 1"), log);
            // The reload dropped the default rewards, since daily is no longer logged.
            assertFalse(log.contains("'daily'"));
            // The bad item is reported by its material name, while the reward itself still loads.
            assertTrue(log.contains("unknown material NOPE"), log);

            String out = server.run("join Steve", "console /dailybonus reward test Steve json", "inv Steve");
            // The two JSON parts show as one line, with the reward id filled into the placeholder.
            assertTrue(out.contains("[Steve] Hello json and bye\n"), out);
            // Data 5 on STAINED_GLASS_PANE maps to LIME_STAINED_GLASS_PANE, and the description
            // lines fill the lore, shown joined as one | two.
            assertTrue(out.contains("  0: LIME_STAINED_GLASS_PANE x1 '' one | two\n"), out);
        }
    }

    @Test
    void picksRewardsByFallbackCapPermissionAndPriority() throws Exception {
        // Three rewards share streak 1 with priorities 2, 1 and 3, and b needs perm.b. d at streak
        // 3 is disabled, and no reward has streak 2.
        write(new File(root, "plugins/DailyBonus/rewards.yml"), "rewards:",
                "  a: {streak: 1, enabled: true, priority: 2}",
                "  b: {streak: 1, enabled: true, priority: 1, permission: perm.b}",
                "  c: {streak: 1, enabled: true, priority: 3}",
                "  d: {streak: 3, enabled: false}",
                "  e: {streak: 4, enabled: true}");
        try (ServerRun server = ServerRun.start(root)) {
            server.run("join Steve");
            // Lower priority numbers come first: without perm.b the result is a (2) then c (3).
            assertEquals("[a, c]", ids(server, 1), "permission left out, priority order");
            assertEquals("[a, c]", ids(server, 3), "falls back past a disabled and a missing streak");
            // Streak 9 is above the highest streak of 4, so it is treated as 4 and gives e.
            assertEquals("[e]", ids(server, 9), "capped at the last reward");
            server.run("perm Steve perm.b");
            // Once Steve has perm.b, b with priority 1 leads the list.
            assertEquals("[b, a, c]", ids(server, 1));
        }
    }

    private static String ids(ServerRun server, int streak) throws Exception {
        // Runs on the main thread and renders the picked ids as a list string such as [a, c].
        return server.main().call(() -> CSRegistry.registry().plugin(DailyBonus.class).rewards()
                .getRewards(Bukkit.getPlayer("Steve"), streak, true).stream()
                .map(reward -> reward.getId()).collect(Collectors.toList()).toString());
    }

    @Test
    void actionListEndsOnStopAndOnStoppingException() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            server.run("join Steve", "wait 0.5");
            server.mark();
            server.main().call(() -> {
                // Registers an action with the id stop whose run always returns STOP.
                CSRegistry.registry().actions().register(new ActionTask("stop") {
                    @Override
                    public ActionTask getTask(String value, Params params) {
                        return this;
                    }

                    @Override
                    public TaskStatus runTask(Params params) {
                        return TaskStatus.STOP;
                    }
                });
                Params params = new Params().addParam(Player.class, Bukkit.getPlayer("Steve"));
                // one runs; the line without an id and the unknown action are reported but
                // skipped; stop ends the list, so two never runs.
                new ActionList(Arrays.asList("[message] one", "no id", "[unknown] x", "[stop]", "[message] two"), params).run();
                // The invalid streak value ends this list as well, before four is sent.
                new ActionList(Arrays.asList("[message] three", "[dailybonus-streak] abc", "[message] four"), params).run();
                return null;
            });
            String out = server.since();
            assertTrue(out.contains("[Steve] one\n") && out.contains("[Steve] three\n"), out);
            // The skipped lines and the bad streak value are named in the output.
            assertTrue(out.contains("no id") && out.contains("[unknown] x") && out.contains("'abc' must be a number"), out);
            assertFalse(out.contains("[Steve] two") || out.contains("[Steve] four"), out);
        }
    }
}
