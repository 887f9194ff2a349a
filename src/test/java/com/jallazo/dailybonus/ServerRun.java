package com.jallazo.dailybonus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.craftbukkit.Main;
import org.yaml.snakeyaml.Yaml;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * The stand-in server with the plug-in (target/classes) as the README's start command runs it,
 * driven by the same console lines; its output is kept for the assertions.
 */
public class ServerRun implements AutoCloseable {

    private final File root;
    private final List<String> standIns;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Main main;
    /**
     * Char index into the decoded output; since() and await() read from here.
     */
    private int mark;

    private ServerRun(File root, List<String> standIns) {
        this.root = root;
        this.standIns = standIns;
    }

    /**
     * Starts a server in the folder; config.yml is first given the values of config (key, value...).
     */
    public static ServerRun start(File root, Object[] config, String... standIns) throws Exception {
        // config.yml is written before the first start so the plug-in reads these values when it
        // enables.
        ServerRun run = new ServerRun(root, Arrays.asList(standIns));
        run.setConfig(config);
        run.start();
        return run;
    }

    public static ServerRun start(File root, String... standIns) throws Exception {
        return start(root, new Object[0], standIns);
    }

    public void start() throws Exception {
        // Autoflush with UTF-8, matching how output() decodes the buffer.
        this.main = Main.start(this.root, this.standIns, new PrintStream(this.output, true, "UTF-8"), new File("target/classes"));
    }

    public void restart() throws Exception {
        this.main.stop();
        this.start();
    }

    /**
     * Runs the console lines and returns the output they printed (so far).
     */
    public String run(String... lines) throws Exception {
        // Marking first limits the result to text printed from here on; text printed later by
        // scheduled work may still be missing.
        this.mark();
        for (String line : lines) {
            this.main.execute(line);
        }
        return this.since();
    }

    public void mark() {
        this.mark = this.output().length();
    }

    /**
     * The output since the last mark.
     */
    public String since() {
        return this.output().substring(this.mark);
    }

    /**
     * Waits up to ten seconds for the text to be printed after the last mark.
     */
    public String await(String text) throws InterruptedException {
        // 200 tries of 50 ms give the ten seconds.
        for (int tries = 0; tries < 200; tries++) {
            if (this.since().contains(text)) {
                return this.since();
            }
            Thread.sleep(50);
        }
        // fail throws, so nothing is returned.
        return fail("Not printed: " + text + "\n--- output since the mark:\n" + this.since());
    }

    public String output() {
        return new String(this.output.toByteArray(), StandardCharsets.UTF_8);
    }

    public Main main() {
        return this.main;
    }

    public File file(String name) {
        return new File(this.root, "plugins/DailyBonus/" + name);
    }

    /**
     * Sets the keys of config.yml to the values (key, value, key, value...).
     */
    @SuppressWarnings("unchecked")
    public void setConfig(Object... values) throws IOException {
        File config = this.file("config.yml");
        // Keys already in the file are kept; only the given ones are replaced.
        Map<String, Object> contents = config.exists()
                ? (Map<String, Object>) new Yaml().load(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8))
                : new LinkedHashMap<>();
        // Keys must be Strings, and an odd count throws on the last key's missing value.
        for (int index = 0; index < values.length; index += 2) {
            contents.put((String) values[index], values[index + 1]);
        }
        // The plug-in folder may not exist before the first start.
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), new Yaml().dump(contents).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sets config.yml's keys and reloads the plug-in.
     */
    public void reload(Object... values) throws Exception {
        this.setConfig(values);
        this.run("console /dailybonus reload");
        // The reload message may come after run returns, hence the wait.
        this.await("has been reloaded");
    }

    @Override
    public void close() throws Exception {
        this.main.stop();
    }
}
