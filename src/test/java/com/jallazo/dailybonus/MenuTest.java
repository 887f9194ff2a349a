/*
 * Drives a test server through ServerRun with scripted commands such as join, click, chat and inv,
 * then checks the text it returns for the reward menu, the paged admin reward list and the chat
 * prompt that edits a reward's streak. Each test starts a server in the temporary root and closes
 * it through try-with-resources. Between reloads, the menu and list tests read and rewrite
 * menu.yml and rewards.yml on disk. Config overrides are passed as alternating key and value
 * entries, and plug-in names such as ProMenus follow them.
 */
package com.jallazo.dailybonus;

import com.jallazo.spigot.lib.CSRegistry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The reward menu, the admin reward list and its streak prompt.
 */
class MenuTest {

    /**
     * Key and value pairs that let a player claim right after joining: no load delay, no move or
     * playtime requirement, and a claim allowed on the first join.
     */
    private static final Object[] CLAIMABLE = {"player_load_delay", 0, "require_move", false, "required_playtime", 0,
            "claim_on_first_join", true};

    @TempDir
    File root;

    @Test
    void rewardMenuShowsThePlayerAndClaims() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            server.run("join Steve");
            server.await("Loaded the data of the player");
            // Slot 11 of the 27-slot menu shows the streak and says the bonus can be claimed now.
            assertTrue(server.run("Steve /dailybonus").contains("[Steve] opened 'Daily Bonus' (27 slots)\n"
                    + "  11: PAPER x1 'Your streak: 0' Next bonus: Claim your bonus now!\n"));
            // Clicking slot 11 only displays. The player's own inventory listing after it is
            // empty, since the output ends at its header.
            String clicked = server.run("click Steve 11", "inv Steve");
            assertTrue(clicked.contains("  11: PAPER x1 'Your streak: 0'"));
            assertTrue(clicked.endsWith("[Steve] player inventory:\n"));

            // Slot 15 is the one that claims: reopening the menu and clicking it raises the shown
            // streak from 0 to 1.
            server.run("Steve /dailybonus menu", "click Steve 15");
            assertTrue(server.run("inv Steve").contains("  11: PAPER x1 'Your streak: 1'"));
        }
    }

    @Test
    void rewardMenuRefusesWhenDisabledForbiddenOrConsole() throws Exception {
        try (ServerRun server = ServerRun.start(root, CLAIMABLE)) {
            server.run("join Steve");
            server.await("Loaded the data of the player");
            // The console is refused before any file is touched.
            assertTrue(server.run("console /dailybonus menu").contains("[console] This command can only be used by a player."));

            // The original text is kept so that the later write drops the permission line again
            // and only disables the menu.
            String menu = new String(Files.readAllBytes(server.file("menu.yml").toPath()), StandardCharsets.UTF_8);
            Files.write(server.file("menu.yml").toPath(), (menu + "permission: dailybonus.menu.view\n").getBytes(StandardCharsets.UTF_8));
            server.reload();
            // Steve is not an operator here, so the added permission blocks him.
            assertTrue(server.run("Steve /dailybonus menu").contains("[Steve] You do not have permission to use this command."));

            Files.write(server.file("menu.yml").toPath(), menu.replace("enabled: true", "enabled: false").getBytes(StandardCharsets.UTF_8));
            server.reload();
            assertTrue(server.run("Steve /dailybonus menu").contains("[Steve] You cannot open the DailyBonus menu as it is disabled."));
        }
    }

    @Test
    void rewardListShowsEveryRewardAndTurnsPages() throws Exception {
        // The list holds 47 rewards, r00 to r46, with streaks 1 to 47.
        try (ServerRun server = listServer()) {
            String list = server.run("Steve /dailybonus reward list");
            // A 54-slot page shows 45 rewards in slots 0 to 44 and keeps slot 53 for the next-page
            // arrow; the first page has no previous arrow.
            assertTrue(list.contains("[Steve] opened 'Reward List' (54 slots)\n  0: PAPER x1 'r00' Streak: 1 | Enabled: true"));
            assertTrue(list.contains("  44: PAPER x1 'r44' Streak: 45"));
            assertTrue(list.contains("  53: ARROW x1 'Next page'"));
            assertFalse(list.contains("Previous page"));

            // The second page holds the remaining two rewards, r45 and r46 in slots 0 and 1. Its
            // previous arrow is in slot 45, and it has no next arrow because nothing is left.
            String next = server.run("click Steve 53", "inv Steve");
            assertTrue(next.contains("  0: PAPER x1 'r45'") && next.contains("  1: PAPER x1 'r46'"));
            assertTrue(next.contains("  45: ARROW x1 'Previous page'"));
            assertFalse(next.contains("r44") || next.contains("Next page"));

            // Going back shows the first page again, starting at r00.
            assertTrue(server.run("click Steve 45", "inv Steve").contains("  0: PAPER x1 'r00'"));
        }
    }

    @Test
    void rewardListGivesTogglesAndEditsTheStreak() throws Exception {
        try (ServerRun server = listServer()) {
            server.run("Steve /dailybonus reward list");
            // A left click closes the list and runs the reward's actions for the clicker, here its
            // message naming r01.
            assertTrue(server.run("click Steve 1").contains("[Steve] closed 'Reward List'\n[Steve] got r01"));

            // A right click toggles the reward to disabled, which shows on the item and is saved
            // to rewards.yml.
            server.run("Steve /dailybonus reward list", "click Steve 1 RIGHT");
            assertTrue(server.run("inv Steve").contains("  1: PAPER x1 'r01' Streak: 2 | Enabled: false"));
            assertTrue(rewards(server).contains("  r01:\n    streak: 2\n    enabled: false\n"));

            // A middle click opens a chat prompt; the answer 50 is saved and the list reopens with
            // the new streak.
            assertTrue(server.run("click Steve 2 MIDDLE").contains("[Steve] Type into chat the streak you wish to set for the r02 reward!"));
            server.run("chat Steve 50");
            assertTrue(server.await("[Steve] Successfully set the streak to 50 for the r02 reward!")
                    .contains("[Steve] opened 'Reward List' (54 slots)\n  0: PAPER x1 'r00'"));
            assertTrue(server.since().contains("  2: PAPER x1 'r02' Streak: 50"));
            assertTrue(rewards(server).contains("  r02:\n    streak: 50\n"));
            // Testing streak 50 now picks r02, since no other reward's streak goes past 47.
            assertTrue(server.run("console /dailybonus reward test Steve 50").contains("[Steve] got r02\n"));
        }
    }

    @Test
    void streakPromptRefusesCancelsAndExpires() throws Exception {
        try (ServerRun server = listServer()) {
            // A negative answer is refused with a message rather than saved.
            server.run("Steve /dailybonus reward list", "click Steve 0 MIDDLE", "chat Steve -2");
            server.await("[Steve] The streak value provided -2 must be greater than or equal to 0.");
            // The prompt still captures chat, so the plain text is not echoed as a chat line.
            assertFalse(server.run("chat Steve abc").contains("<Steve> abc"));
            // The prompt handles /cancel, and afterwards chat reaches the server normally again.
            assertFalse(server.run("Steve /cancel").contains("Unknown command"));
            assertTrue(server.run("chat Steve 5").contains("[Steve] <Steve> 5"));

            // With the creator_timeout of 2000 ms from listServer, an unanswered prompt times out
            // and the list reopens.
            server.run("Steve /dailybonus reward list", "click Steve 0 MIDDLE");
            server.await("[Steve] You took too long to answer, nothing has been changed.");
            server.await("[Steve] opened 'Reward List'");
            // Counts occurrences: one match splits the output into two pieces, so the result is 1,
            // which shows the timeout message is sent only once.
            assertEquals(1, server.output().split("You took too long").length - 1);
            // r00 keeps its streak of 1 after the timeout.
            assertTrue(server.run("inv Steve").contains("  0: PAPER x1 'r00' Streak: 1 "));
        }
    }

    @Test
    void rewardListNeedsProMenusAndItsConfigKey() throws Exception {
        // Each server gets its own folder under root so the two runs share no files.
        try (ServerRun server = ServerRun.start(new File(root, "plain"))) {
            server.run("join Steve", "op Steve");
            assertTrue(server.run("Steve /dailybonus reward list")
                    .contains("[Steve] The reward list can only be used if you also have ProMenus running on your server."));
        }
        // With ProMenus present but use_reward_list_menu off, no menu with the id reward-list is
        // registered.
        try (ServerRun server = ServerRun.start(new File(root, "off"), new Object[]{"use_reward_list_menu", false}, "ProMenus")) {
            assertNull(server.main().call(() -> CSRegistry.registry().menus().getById("reward-list")));
        }
    }

    /**
     * A server with ProMenus, rewards r00..r46 (streak = index + 1), a creator timeout of 2 s and
     * the operator Steve online.
     */
    private ServerRun listServer() throws Exception {
        // The %02d format gives ids r00 to r46, and %% leaves a literal % so each action keeps the
        // %dailybonus_reward_id% placeholder, which prints the id when the reward runs.
        StringBuilder rewards = new StringBuilder("rewards:\n");
        for (int index = 0; index < 47; index++) {
            rewards.append(String.format("  r%02d:\n    streak: %d\n    enabled: true\n    actions: ['[message] got %%dailybonus_reward_id%%']\n",
                    index, index + 1));
        }
        // Both files are written before the server starts so that it reads them on startup.
        write(new File(root, "plugins/DailyBonus/rewards.yml"), rewards.toString());
        write(new File(root, "plugins/CSRegistry/config.yml"), "creator_timeout: 2000\n");
        ServerRun server = ServerRun.start(root, "ProMenus");
        server.run("join Steve", "op Steve");
        return server;
    }

    private static void write(File file, String text) throws Exception {
        // Creates missing parent folders, since plugins/DailyBonus may not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String rewards(ServerRun server) throws Exception {
        // Reads rewards.yml from disk to check what the plug-in saved.
        return new String(Files.readAllBytes(server.file("rewards.yml").toPath()), StandardCharsets.UTF_8);
    }
}
