/*
 * Starts servers with and without PlaceholderAPI and checks that the dailybonus expansion
 * registers, lists its placeholders and resolves config values, including new ones after a reload.
 */
package com.jallazo.dailybonus;

import java.io.File;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The PlaceholderAPI expansion of the config placeholders.
 */
class PlaceholderTest {

    /**
     * Log line whose presence shows the expansion was registered.
     */
    private static final String REGISTERED = "Registered the PlaceholderAPI expansion dailybonus";

    @TempDir
    File root;

    @Test
    void printsConfigValuesAfterReload() throws Exception {
        try (ServerRun server = ServerRun.start(root, new Object[]{"bonus_delay", 3600, "allow_claiming", true}, "PlaceholderAPI")) {
            assertTrue(server.output().contains(REGISTERED));
            String papi = "papi Steve %dailybonus_bonus_delay% %dailybonus_allow_claiming%";
            assertTrue(server.run(papi).contains("[papi Steve] 3600 true\n"));
            // Reloading with new values must change what the same placeholders print, from 3600
            // true to 60 false.
            server.reload("bonus_delay", 60, "allow_claiming", false);
            assertTrue(server.run(papi).contains("[papi Steve] 60 false\n"));
        }
    }

    @Test
    void listsTheSearchedKeys() throws Exception {
        try (ServerRun server = ServerRun.start(root, "PlaceholderAPI")) {
            List<String> placeholders = server.main().call(() -> PlaceholderAPI.getExpansion("dailybonus").getPlaceholders());
            // The expansion must list exactly 16 placeholders in the %dailybonus_<key>% form.
            assertEquals(16, placeholders.size());
            assertTrue(placeholders.contains("%dailybonus_allow_claiming%") && placeholders.contains("%dailybonus_use_universal_day%"));
        }
    }

    @Test
    void registersNothingWithoutPlaceholderApi() throws Exception {
        // Without PlaceholderAPI the plug-in still enables, with no registration line and no
        // enable error.
        try (ServerRun server = ServerRun.start(root)) {
            assertTrue(server.output().contains("Enabling DailyBonus"));
            assertFalse(server.output().contains(REGISTERED) || server.output().contains("Error occurred while enabling"));
        }
    }
}
