/*
 * Starts a scripted server through ServerRun, has players join, sets their streaks by console
 * command, reloads, then checks what the leaderboard command prints. One test also checks which
 * players stay in the player repository after quitting, reading the cache on the main thread.
 */
package com.jallazo.dailybonus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import com.jallazo.spigot.lib.CSRegistry;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The streak leaderboard.
 */
class LeaderboardTest {

    /**
     * Config keys and values, given in pairs to ServerRun.start; keepsLeadersWhoQuit expects a
     * player who quit to leave the cache within 1.5 seconds.
     */
    private static final Object[] CONFIG = {"player_load_delay", 0, "player_cache_time", 0};

    @TempDir
    File root;

    private static String streaks(ServerRun server) throws Exception {
        // The wait lets the joins' asynchronous loads finish, since a pending load makes the
        // repository's getById throw.
        server.run("join Steve", "join Alex", "join Bob", "wait 0.5");
        // Returns only the output of the three set commands.
        return server.run("console /dailybonus streak set Steve 3", "console /dailybonus streak set Alex 7",
                "console /dailybonus streak set Bob 5");
    }

    @Test
    void listsPlayersByStreak() throws Exception {
        try (ServerRun server = ServerRun.start(root, CONFIG)) {
            streaks(server);
            server.reload();
            // Ranked by streak from high to low (7, 5, 3); rows with no player show "- (-)".
            assertTrue(server.run("Steve /dailybonus leaderboard").contains("[Steve] DailyBonus Streak Leaderboard\n"
                    + "[Steve] 1. Alex (7)\n[Steve] 2. Bob (5)\n[Steve] 3. Steve (3)\n[Steve] 4. - (-)\n[Steve] 5. - (-)\n"));
        }
    }

    @Test
    void keepsLeadersWhoQuit() throws Exception {
        File file = new File(root, "plugins/DailyBonus/leaderboard.yml");
        file.getParentFile().mkdirs();
        // Written before start so the plug-in reads a two-row board whose message uses the
        // leaderboard placeholders.
        Files.write(file.toPath(), ("size: 2\nactions:\n- '[message] %dailybonus_leaderboard_1_name% %dailybonus_leaderboard_1_streak%"
                + " %dailybonus_leaderboard_2_name% %dailybonus_leaderboard_2_streak%'\n").getBytes(StandardCharsets.UTF_8));
        try (ServerRun server = ServerRun.start(root, CONFIG)) {
            // Zed stays online to run the command later.
            server.run("join Zed");
            streaks(server);
            server.run("quit Alex", "quit Steve");
            server.reload();
            server.run("wait 1.5");
            // Alex, who quit but is still on the board, is expected to stay cached, while Steve,
            // who quit and is not on it, is expected to be dropped.
            assertTrue(cached(server, "Alex"));
            assertFalse(cached(server, "Steve"));
            assertTrue(server.run("Zed /dailybonus leaderboard").contains("[Zed] Alex 7 Bob 5\n"));
        }
    }

    private static boolean cached(ServerRun server, String name) throws Exception {
        UUID uuid = CraftServer.offlineUuid(name);
        // The registry is read on the server's main thread through call.
        return server.main().call(() -> CSRegistry.registry().plugin(DailyBonus.class).playerRepository().getAll().containsKey(uuid));
    }

    @Test
    void refusesConsole() throws Exception {
        // Started without CONFIG, so the default settings apply.
        try (ServerRun server = ServerRun.start(root)) {
            assertTrue(server.run("console /dailybonus leaderboard").contains("[console] This command can only be used by a player."));
        }
    }
}
