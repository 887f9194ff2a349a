/*
 * Starts the plug-in on a test server and checks the files it writes and its log lines. It also
 * checks how commands dispatch to help, usage and reload, tab completion filtered by permission,
 * and locale text that holds config placeholders.
 */
package com.jallazo.dailybonus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The plug-in enables, its commands dispatch, reload and locale.
 */
class PluginTest {

    @TempDir
    File root;

    @Test
    void enablesAndWritesItsFiles() throws Exception {
        try (ServerRun server = ServerRun.start(root)) {
            String config = new String(Files.readAllBytes(server.file("config.yml").toPath()), StandardCharsets.UTF_8);
            // Every config key must appear in the written config.yml as "id:".
            for (DBConfigKey key : DBConfigKey.values()) {
                assertTrue(config.contains(key.getId() + ":"), key.getId());
            }
            assertTrue(server.file("locale/en_us.yml").exists());
            assertTrue(server.output().contains("Loading config.yml values"));
            assertTrue(server.output().contains("Registered config key bonus_delay with the value 86400"));
            assertFalse(server.output().contains("Error occurred while enabling"));
        }
    }

    @Test
    void printsHelpAndUsage() throws Exception {
        try (ServerRun server = ServerRun.start(root)) {
            server.run("join Steve");
            assertTrue(server.run("console /dailybonus help").contains("[console] DailyBonus Commands"));
            assertTrue(server.run("Steve /dailybonus help").contains("[Steve] DailyBonus Commands"));
            // delete with no player falls back to the help text.
            assertTrue(server.run("console /dailybonus delete").contains("[console] DailyBonus Commands"));
            // Too many arguments for reward create give the usage line instead.
            assertTrue(server.run("console /dailybonus reward create a b c").contains("[console] Usage: /dailybonus help"));
        }
    }

    @Test
    void reloadsForAllowedSendersOnly() throws Exception {
        try (ServerRun server = ServerRun.start(root)) {
            server.run("join Steve");
            // Steve is not an operator, so reload is refused.
            assertTrue(server.run("Steve /dailybonus reload").contains("[Steve] You do not have permission"));

            // The value is changed on disk first so that the reload can be seen picking it up.
            server.setConfig("bonus_delay", 1234);
            assertTrue(server.run("console /dailybonus reload").contains("[console] Reloading DailyBonus..."));
            server.await("[console] DailyBonus has been reloaded.");
            assertTrue(server.since().contains("Registered config key bonus_delay with the value 1234"));
        }
    }

    @Test
    void completesOnlyAllowedSubcommands() throws Exception {
        try (ServerRun server = ServerRun.start(root)) {
            server.run("join Steve", "join Alex", "op Alex");
            // A non-operator sees only five subcommands, in alphabetical order.
            assertTrue(server.run("tab Steve /dailybonus ").contains("[tab Steve] claim, help, leaderboard, menu, stats\n"));
            assertTrue(server.run("tab Steve /dailybonus st").contains("[tab Steve] stats\n"));
            // Operator Alex also gets streak for the prefix st.
            assertTrue(server.run("tab Alex /dailybonus st").contains("[tab Alex] stats, streak\n"));
            // Completion also works on the second word, listing the subcommands of reward.
            assertTrue(server.run("tab Alex /dailybonus reward ").contains("[tab Alex] create, list, test\n"));
        }
    }

    @Test
    void showsLocaleOverridesWithConfigValues() throws Exception {
        // PlaceholderAPI is not loaded here, yet the config placeholder in the locale line must
        // still resolve.
        try (ServerRun server = ServerRun.start(root, new Object[]{"bonus_delay", 3600})) {
            // Overwrites the locale file with a single help line that holds a placeholder.
            Files.write(server.file("locale/en_us.yml").toPath(),
                    "command.help: \"Bonus every %dailybonus_bonus_delay% seconds\"\n".getBytes(StandardCharsets.UTF_8));
            server.reload();
            assertTrue(server.run("console /dailybonus help").contains("[console] Bonus every 3600 seconds"));
        }
    }
}
