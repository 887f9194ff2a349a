/*
 * One configured daily reward: an id, a streak it belongs to, a priority, a permission, an enabled
 * flag, description lines, action strings and items. parseFromFile fills it from a config section
 * and remembers that path. writeToFile writes the same fields back, so edits made through the
 * setters can be saved at getRootPath.
 */
package com.jallazo.dailybonus.reward;

import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.exception.FileParseException;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.FileParsable;
import com.jallazo.spigot.lib.file.FileWriteable;
import com.jallazo.spigot.lib.item.Item;
import com.jallazo.spigot.lib.service.Enableable;
import com.jallazo.spigot.lib.service.Identifiable;
import com.jallazo.spigot.lib.service.Permissible;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class DBReward implements Identifiable<String>, FileParsable<DBReward>, FileWriteable, Enableable, Permissible {

    /**
     * Stays empty until parseFromFile runs. Rewards built with the id constructors have no stored
     * location.
     */
    private String rootPath = "";
    private String id;
    private String permission;
    private boolean enabled;
    /**
     * Defaults to 0 when not set by a constructor or parse.
     */
    private int streak;
    private int priority;

    private List<String> description = new ArrayList<>();

    private List<String> actions = new ArrayList<>();
    private List<Item> items = new ArrayList<>();

    /**
     * Leaves id null. The file parser is expected to fill the fields through parseFromFile.
     */
    public DBReward() {
        /* Additional constructor for FileParsable */
    }

    public DBReward(String id) {
        this.id = id;
    }

    public DBReward(String id, int streak) {
        this.id = id;
        this.streak = streak;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public Class<DBReward> getResultClass() {
        return DBReward.class;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }

    public String getRootPath() {
        return this.rootPath;
    }

    @Override
    public boolean isParsable(String path, ConfigFile<?> file) {
        // A reward entry must at least define a streak
        return hasFields(path, file, "streak");
    }

    @Override
    public DBReward parseFromFile(String path, ConfigFile<?> file) {
        // The path is kept so later edits can be written back to the same section.
        this.rootPath = path;
        this.permission = file.getString(buildPath(path, "permission"));
        this.enabled = file.getBoolean(buildPath(path, "enabled"));
        this.priority = file.getInt(buildPath(path, "priority"));

        this.streak = file.getInt(buildPath(path, "streak"));

        this.description = file.getStringList(buildPath(path, "description"));

        this.actions = file.getStringList(buildPath(path, "actions"));

        // Each key under "items" names one item section. When there is no such section the null
        // check keeps the current list, which starts out empty.
        Set<String> identifiers = file.getKeys(buildPath(path, "items"));

        if (identifiers != null) {
            this.items = identifiers.stream().map((id) -> {
                try {
                    // Parses each item on its own. A FileParseException is logged and the item
                    // becomes null, and the filter below removes it, so one bad item does not stop
                    // the rest of the reward from loading.
                    return CSRegistry.registry().files().parser().parse(buildPath(path, "items", id), file, Item.class);
                } catch (FileParseException e) {
                    CSRegistry.registry().plugin(DailyBonus.class).logger().error(e.getMessage(), e);
                    return null;
                }
            }).filter((item) -> item != null).collect(Collectors.toList());
        }

        return this;
    }

    @Override
    public ConfigFile<?> writeToFile(String path, ConfigFile<?> file) {
        file.set(buildPath(path, "permission"), getPermission());
        file.set(buildPath(path, "enabled"), isEnabled());
        file.set(buildPath(path, "priority"), getPriority());

        file.set(buildPath(path, "streak"), getStreak());

        file.set(buildPath(path, "description"), getDescription());

        file.set(buildPath(path, "actions"), getActions());

        // Items are written under running indexes 0, 1, 2 instead of the keys they were read from.
        // A reward whose items were "sword" and "apple" is written back under "0" and "1".
        int index = 0;
        for(Item item : getItems()) {
            item.writeToFile(buildPath(path, "items", String.valueOf(index++)), file);
        }

        return file;
    }

    @Override
    public String getPermission() {
        return this.permission;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public int getStreak() {
        return this.streak;
    }

    public List<String> getDescription() {
        // Returns the stored list itself, so changes made by callers affect this reward.
        return this.description;
    }

    public List<String> getActions() {
        return this.actions;
    }

    public List<Item> getItems() {
        return this.items;
    }

    /**
     * Each setter returns this so calls can be chained, as the streak edit in the list menu does
     * inside params.addParam.
     */
    public DBReward setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DBReward setStreak(int streak) {
        this.streak = streak;
        return this;
    }

    public DBReward setActions(List<String> actions) {
        this.actions = actions;
        return this;
    }
}
