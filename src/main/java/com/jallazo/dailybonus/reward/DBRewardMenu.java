/*
 * Wraps a menu read from a named plugin file. parseFromFile hands the section to the shared file
 * parser, asking it to build a Menu with the "dailybonus-menu" argument. The wrapper's enabled
 * state is the menu's own.
 */
package com.jallazo.dailybonus.reward;

import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.FileParsable;
import com.jallazo.spigot.lib.menu.Menu;
import com.jallazo.spigot.lib.service.Enableable;
import com.jallazo.spigot.lib.service.FileBased;

public class DBRewardMenu implements Enableable, FileBased, FileParsable<DBRewardMenu> {

    private String filename;
    private String fileId;

    private Menu menu;

    public DBRewardMenu(DailyBonus plugin, String filename) {
        this.filename = filename;

        // The file must already be known to the plugin when this constructor runs, because its id
        // is looked up here.
        this.fileId = plugin.getFile(this.filename).getId();
    }

    @Override
    public Class<DBRewardMenu> getResultClass() {
        return DBRewardMenu.class;
    }

    @Override
    public int getPriority() {
        return 1000;
    }

    @Override
    public boolean isParsable(String path, ConfigFile<?> file) {
        // Any path is accepted, so the menu parser alone decides whether the section is valid.
        return true;
    }

    @Override
    public DBRewardMenu parseFromFile(String path, ConfigFile<?> file) {
        this.menu = CSRegistry.registry().files().parser().parse(path, file, Menu.class, "dailybonus-menu");

        return this;
    }

    @Override
    public String getFilename() {
        return this.filename;
    }

    @Override
    public String getFileId() {
        return this.fileId;
    }

    @Override
    public boolean isEnabled() {
        // The menu field is set only by parseFromFile, so isEnabled and getMenu depend on that
        // call having run first.
        return this.menu.isEnabled();
    }

    public Menu getMenu() {
        return this.menu;
    }
}
