/*
 * Checks how the plug-in loads, stores and updates player data and enforces the claim rules, by
 * scripting joins, moves, waits and commands on a test server. Some tests read the SQLite file
 * dailybonus.db directly to see what was saved. Others fetch the cached DBPlayer, change its
 * streak and last-claim time, then claim through a command. The CLAIMABLE overrides remove the
 * join delays and requirements so a claim can succeed right after a join; single tests then turn
 * one rule back on through reload.
 */
package com.jallazo.dailybonus;

import com.jallazo.dailybonus.player.DBPlayer;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.action.ActionList;
import com.jallazo.spigot.lib.params.Params;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Players, their stored data and claiming the daily bonus.
 */
class PlayerTest {

    /**
     * Besides the claim-ready settings, streaks do not reset after the last reward, and several
     * players may claim from one IP.
     */
    private static final Object[] CLAIMABLE = {"player_load_delay", 0, "require_move", false, "required_playtime", 0,
            "claim_on_first_join", true, "reset_after_last_reward", false, "allow_same_ip", true};
    /**
     * The UUID the server assigns to Steve in offline mode, derived from his name.
     */
    private static final UUID STEVE = CraftServer.offlineUuid("Steve");

    @TempDir
    File root;

    private DBPlayer steve(ServerRun server) throws Exception {
        // Runs on the server's main thread and returns the repository's DBPlayer, the object whose
        // setters the tests change directly.
        return server.main().call(() -> CSRegistry.registry().plugin(DailyBonus.class).playerRepository().getById(STEVE));
    }

    private String query(ServerRun server, String sql) throws Exception {
        // Opens its own JDBC connection to the plug-in's database file; the connection and result
        // set are closed when the block ends.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + server.file("dailybonus.db"));
             ResultSet rs = connection.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getString(1) + "|" + rs.getString(2) : null;
        }
    }

    @Test
    void firstJoinStoresThePlayer() throws Exception {
        try (ServerRun server = ServerRun.start(root)) {
            server.run("join Steve");
            // With the default config, a claim right after joining is refused while the data
            // loads.
            assertTrue(server.run("Steve /dailybonus claim").contains("[Steve] Your data is still being loaded"));
            server.await("Loaded the data of the player");
            String stats = server.run("Steve /dailybonus stats", "wait 0.5");
            // The default bonus_delay is 86400 s, so after the 0.5 s wait the countdown shows
            // either a full day or 23h 59m and some fifty-odd seconds.
            assertTrue(stats.contains("[Steve] Streak: 0 days") && stats.matches("(?s).*Time until bonus: (1d 0h 0m 0s|23h 59m 5).*"), stats);
            // The query must find a row whose created_at and last_login are both filled; with no
            // row the null result would make the check fail.
            assertFalse(query(server, "SELECT created_at, last_login FROM dailybonus_players").contains("null"));

            server.reload(CLAIMABLE);
            // Alex joins after the reload, so the claim-ready settings apply to his first join.
            server.run("join Alex", "wait 0.5");
            assertTrue(server.run("Alex /dailybonus claim").contains("[Alex] You have claimed your 1 day streak bonus!"));
        }
    }

    @Test
    void claimsOnceADelayAndCountsTheStreak() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            // A one-second delay keeps the wait for the second claim short.
            server.reload("bonus_delay", 1);
            server.run("join Steve 10.0.0.5", "wait 0.5");
            assertTrue(server.run("Steve /dailybonus claim").contains("[Steve] You have claimed your 1 day streak bonus!"));
            assertTrue(server.run("Steve /dailybonus claim", "wait 0.5").contains("[Steve] You must wait 1s before claiming your bonus."));
            // The claim is stored with the player's UUID and the IP he joined from.
            assertEquals(STEVE + "|10.0.0.5", query(server, "SELECT uuid, ip FROM dailybonus_claims"));
            // Waiting 1.1 s passes the 1 s delay, so the next claim counts as day two.
            server.run("wait 1.1");
            assertTrue(server.run("Steve /dailybonus claim").contains("[Steve] You have claimed your 2 day streak bonus!"));
        }
    }

    @Test
    void streakRules() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            server.run("join Steve", "wait 0.5");
            DBPlayer steve = steve(server);
            // One day in milliseconds, matching the default bonus_delay of 86400 s.
            long day = 86400000L;

            // Within the time frame after the bonus fell due the streak goes on; later it starts again
            steve.setStreak(5);
            // Claimed one day and one second ago, the bonus is due, and the streak goes from 5 to
            // 6.
            steve.setLastClaimed(new Timestamp(System.currentTimeMillis() - day - 1000L));
            server.run("Steve /dailybonus claim");
            assertEquals(6, steve.getStreak());
            // Two days and one second ago is past the frame, so the claim restarts the streak at
            // 1.
            steve.setLastClaimed(new Timestamp(System.currentTimeMillis() - 2 * day - 1000L));
            server.run("Steve /dailybonus claim");
            assertEquals(1, steve.getStreak());

            // Passing the last reward starts again with reset_after_last_reward
            server.reload("reset_after_last_reward", true);
            // getLastReward gives the highest reward streak; claiming from there passes the last
            // reward, so with the reset on the streak becomes 1.
            int last = server.main().call(() -> CSRegistry.registry().plugin(DailyBonus.class).rewards().getLastReward());
            steve.setStreak(last);
            steve.setLastClaimed(new Timestamp(System.currentTimeMillis() - day));
            server.run("Steve /dailybonus claim");
            assertEquals(1, steve.getStreak());

            // With the universal day the bonus is due at the start of the next day
            server.reload("use_universal_day", true);
            // Midnight today in the JVM's default time zone.
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            steve.setLastClaimed(new Timestamp(today - 1000L));
            // One second before midnight means the last claim was yesterday, so canClaim gives no
            // refusal message.
            assertNull(steve.canClaim());
            steve.setLastClaimed(new Timestamp(today + 1000L));
            // One second after midnight means today's bonus is already taken, so canClaim reports
            // CLAIM_WAITING.
            assertEquals(DBMessage.CLAIM_WAITING, steve.canClaim());
        }
    }

    @Test
    void refusesEachCondition() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            // With claiming switched off, even a claim-ready player is refused.
            server.reload("allow_claiming", false);
            server.run("join Steve 10.0.0.7", "wait 0.5");
            assertTrue(server.run("Steve /dailybonus claim").contains("[Steve] You cannot claim bonuses at this time"));

            server.reload("allow_claiming", true, "require_move", true, "required_playtime", 60);
            // Steve rejoins so that the move and playtime rules apply to a new session; a single
            // move of 3 is not yet enough.
            server.run("quit Steve", "join Steve 10.0.0.7", "wait 0.5", "move Steve 3");
            assertTrue(server.run("Steve /dailybonus claim").contains("[Steve] You must move on the server"));
            server.run("move Steve 3");
            // After the second move the move rule passes, and the playtime rule reports its 60 s
            // as 1m 0s.
            assertTrue(server.run("Steve /dailybonus claim").contains("[Steve] You must play on the server for 1m 0s"));

            server.reload("require_move", false, "required_playtime", 0, "allow_same_ip", false);
            server.run("Steve /dailybonus claim", "join Alex 10.0.0.7", "join Notch 10.0.0.7", "perm Notch dailybonus.claim.ip.exempt", "wait 0.5");
            assertTrue(server.run("Alex /dailybonus claim").contains("[Alex] You cannot claim a bonus as someone has already recently voted"));
            String notch = server.run("Notch /dailybonus claim");
            // The exempt permission lets Notch claim despite the shared IP.
            assertTrue(notch.contains("[Notch] You have claimed"), notch);
        }
    }

    @Test
    void showsTheStatsOfOthers() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            server.run("join Steve", "join Alex", "op Steve", "wait 0.5");
            // Steve is an operator, so he may look up another player.
            assertTrue(server.run("Steve /dailybonus stats Alex").contains("[Steve] Player: Alex"));
            assertTrue(server.run("console /dailybonus stats Alex").contains("[console] Player: Alex"));
            assertTrue(server.run("console /dailybonus stats Nobody").contains("[console] The player Nobody has never joined the server before."));
            // Stats stay available after Alex quits, so they can be read for offline players too.
            assertTrue(server.run("quit Alex", "console /dailybonus stats Alex").contains("[console] Player: Alex"));
        }
    }

    @Test
    void setsAndKeepsTheStreak() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            server.run("join Steve", "wait 0.5");
            // The value is checked for presence, then for integer form, then for being above zero.
            assertTrue(server.run("console /dailybonus streak set Steve").contains("You must provide a streak value"));
            assertTrue(server.run("console /dailybonus streak set Steve x").contains("The streak value provided x is not a valid integer."));
            assertTrue(server.run("console /dailybonus streak set Steve 0").contains("The streak value provided 0 must be greater than 0."));
            assertTrue(server.run("console /dailybonus streak set Steve 5").contains("[console] The player Steve's streak has been set to 5."));

            // A rejoin reloads the data, and the set streak of 5 has survived.
            server.run("quit Steve", "join Steve", "wait 0.5");
            assertTrue(server.run("Steve /dailybonus stats").contains("[Steve] Streak: 5 days"));
            // Setting the streak while Steve is offline must also be saved, which the restart then
            // shows.
            assertTrue(server.run("quit Steve", "console /dailybonus streak set Steve 6", "wait 0.5").contains("streak has been set to 6"));
            server.restart();
            server.run("join Steve", "wait 0.5");
            assertTrue(server.run("Steve /dailybonus stats").contains("[Steve] Streak: 6 days"));
        }
    }

    @Test
    void deletesThePlayer() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            server.run("join Steve", "join Alex", "wait 0.5", "quit Alex");
            // Steve is online and Alex offline, so deletion works in both cases.
            assertTrue(server.run("console /dailybonus delete Steve").contains("[console] The player Steve has been deleted successfully."));
            assertTrue(server.run("console /dailybonus delete Alex").contains("[console] The player Alex has been deleted successfully."));
            // Both rows are gone, so the query finds nothing.
            assertNull(query(server, "SELECT uuid, ip FROM dailybonus_players"));
            // The deleted player has no stats left to show.
            assertTrue(server.run("console /dailybonus stats Steve").contains("Unable to get the stats for Steve"));
            assertTrue(server.run("console /dailybonus delete Bob").contains("The player Bob has never joined the server before."));
        }
    }

    @Test
    void actsOnJoin() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            server.reload("auto_claim", true);
            // With auto_claim on and the matching permission, joining alone claims the bonus.
            server.run("perm Steve dailybonus.auto.claim", "join Steve");
            server.await("[Steve] You have claimed your 1 day streak bonus!");
            // The join also records a last-login time.
            assertFalse(steve(server).getLastLogin() == null);

            server.reload("auto_claim", false, "bonus_delay", 2);
            // With auto claim off, the test waits for a menu to open for Alex after he joins and
            // again after his claim.
            server.run("join Alex");
            server.await("[Alex] opened '");
            server.run("Alex /dailybonus claim");
            server.await("[Alex] opened '");

            // With require_move on, Gil still gets a menu when he joins, but his claim is refused.
            server.reload("require_move", true);
            server.run("join Gil");
            server.await("[Gil] opened '");
            assertTrue(server.run("Gil /dailybonus claim").contains("You must move on the server"));
        }
    }

    @Test
    void runsTheClaimAndStreakActions() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            server.run("join Steve", "wait 0.5");
            // Params built from the online player give the actions their target.
            Params params = new Params(Bukkit.getPlayer(STEVE));
            server.main().call(() -> {
                // The claim and streak actions run in order, so the streak action replaces the
                // claimed streak with 4.
                new ActionList(Arrays.asList("[dailybonus-claim]", "[dailybonus-streak] 4"), params).run();
                return null;
            });
            assertTrue(server.since().contains("[Steve] You have claimed your 1 day streak bonus!"));
            assertEquals(4, steve(server).getStreak());

            server.main().call(() -> {
                // A negative streak value is refused with a message.
                new ActionList(Arrays.asList("[dailybonus-streak] -1"), params).run();
                return null;
            });
            assertTrue(server.since().contains("the streak '-1' must be a number greater than zero"));
        }
    }

    @Test
    void dropsOfflinePlayersFromTheCache() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            // The cache time of 500 ms is well within the two-second wait after Steve quits.
            server.reload("player_cache_time", 500);
            server.run("join Steve", "wait 0.5", "console /dailybonus streak set Steve 3", "quit Steve", "wait 2");
            // After quitting, Steve is no longer held in the repository's cache.
            assertFalse(server.main().call(() -> CSRegistry.registry().plugin(DailyBonus.class).playerRepository().getAll().containsKey(STEVE)));
            // Fetching him again must still give the streak of 3 set before he left, so the value
            // was stored.
            assertEquals(3, steve(server).getStreak());
        }
    }
}
