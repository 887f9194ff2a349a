package com.jallazo.dailybonus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import com.jallazo.spigot.lib.CSRegistry;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;
import standin.VendorApi;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The plugin version, support and validate commands against the stand-in vendor API.
 */
class VendorTest {

    /** Nothing listens there. */
    private static final String UNREACHABLE = "http://127.0.0.1:1/api/v1";

    /**
     * JUnit supplies a fresh folder per test, so configs and data written by one server never
     * reach another test.
     */
    @TempDir
    File root;

    /**
     * JUnit builds a new instance for each test method, so this API is started once per test; it
     * reports the version from plugin.yml, which is why the first check in reportsWhetherUpToDate
     * finds the plug-in current.
     */
    private final VendorApi api = VendorApi.start(0, version());

    @AfterEach
    void stopApi() {
        this.api.stop();
    }

    /**
     * A field initializer cannot throw checked exceptions, so any failure here, such as a missing
     * plugin.yml before a build, is rethrown unchecked.
     */
    private static String version() {
        try (InputStream in = new FileInputStream("target/classes/plugin.yml")) {
            return String.valueOf(((Map<?, ?>) new Yaml().load(in)).get("version"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces CSRegistry's whole config with just the URL; the tests restart the server after
     * each change so the new URL is read.
     */
    private void point(String url) throws Exception {
        File config = new File(this.root, "plugins/CSRegistry/config.yml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("vendor_api_url: " + url + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private ServerRun start(String url) throws Exception {
        this.point(url);
        ServerRun server = ServerRun.start(this.root, new Object[]{"player_load_delay", 0});
        // Steve is opped so his commands are not refused for lack of permission.
        server.run("join Steve", "op Steve");
        return server;
    }

    @Test
    void reportsWhetherUpToDate() throws Exception {
        // Reports 0.0.1 rather than the plug-in's version; the expected messages show the plug-in
        // treats this as a newer release.
        VendorApi other = VendorApi.start(0, "0.0.1");
        try (ServerRun server = this.start(this.api.getBaseUrl())) {
            assertTrue(server.run("Steve /dailybonus plugin version").contains("[Steve] Checking for the latest version..."));
            server.await("[Steve] You are running the latest version.");

            this.point(other.getBaseUrl());
            server.restart();
            // restart builds a new server, so Steve has to join and be opped again before he can
            // run the command.
            server.run("join Steve", "op Steve", "Steve /dailybonus plugin version");
            server.await("[Steve] A newer version is available, update to stay up to date.");
            server.await("[WARNING] [DailyBonus] A newer version of DailyBonus is available");

            // With no API reachable, the console check is still expected to print the
            // newer-version warning after the restart.
            this.point(UNREACHABLE);
            server.restart();
            server.run("console /dailybonus plugin version");
            server.await("[WARNING] [DailyBonus] A newer version of DailyBonus is available");
        } finally {
            // Only this.api is stopped by stopApi, so the second API has to be stopped here, even
            // when an assertion fails.
            other.stop();
        }
    }

    @Test
    void reportsRefusedRegistration() throws Exception {
        try (ServerRun server = this.start(this.api.getBaseUrl())) {
            String refused = " (403): Support registration requires a verified purchase";
            String output = server.run("console /dailybonus support register Foo");
            assertTrue(output.contains("[console] Registering Foo for support...")
                    && output.contains("[console] Unable to register Foo for support" + refused));
            assertTrue(server.run("Steve /dailybonus support register Foo").contains("[Steve] Unable to register Foo for support" + refused));

            this.point(UNREACHABLE);
            server.restart();
            // When the API cannot be reached, the message is a general error with no status text.
            assertTrue(server.run("console /dailybonus support register Foo")
                    .contains("[console] An error occurred while registering Foo for support"));
        }
    }

    @Test
    void sendsConfirmationUrlThenFetches() throws Exception {
        try (ServerRun server = this.start(this.api.getBaseUrl())) {
            // The link is built from the API base URL and carries Steve's offline-mode UUID.
            assertTrue(server.run("Steve /dailybonus support confirm").contains("[Steve] Open " + this.api.getBaseUrl()
                    + "/support/13974/confirm?user=YOUR_USER_ID&uuid=" + CraftServer.offlineUuid("Steve")));
            assertTrue(server.run("wait 15.5").contains("[Steve] Fetching your support confirmation..."));
            // Checks the plug-in's own state after the fetch message, rather than only the printed
            // output.
            assertFalse(server.main().call(() -> CSRegistry.registry().plugin(DailyBonus.class).getSupportConfirmation(false).isConfirmed()));
            assertTrue(server.run("console /dailybonus support confirm").contains("[console] This command can only be used by a player."));
        }
    }

    @Test
    void validateDisablesThePlugin() throws Exception {
        try (ServerRun server = this.start(this.api.getBaseUrl())) {
            server.run("console /dailybonus validate");
            assertFalse(server.main().call(() -> Bukkit.getPluginManager().isPluginEnabled("DailyBonus")));
        }
    }
}
