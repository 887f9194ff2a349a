/*
 * Holds a chest menu's settings and items as read from a config section, and produces per-player
 * OpenMenu views that call back into draw to fill their slots. Parsing fills the fields of this
 * same instance, and items are appended to the existing list rather than replacing it.
 */
package com.jallazo.spigot.lib.menu;

import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.FileParsable;
import com.jallazo.spigot.lib.item.items.MenuItemBuilder;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.service.Enableable;
import com.jallazo.spigot.lib.service.Identifiable;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * A chest menu read from a file: enabled, title, size and items (slot, material, name, lore and the
 * actions a click runs).
 */
public class Menu implements Identifiable<String>, FileParsable<Menu>, Enableable {

  private final String id;
  protected boolean enabled;
  protected String title;
  protected int size;
  protected String permission;
  private final List<MenuItemBuilder> items = new ArrayList<>();

  public Menu(String id) {
    this.id = id;
  }

  @Override
  public String getId() {
    return this.id;
  }

  @Override
  public Class<Menu> getResultClass() {
    return Menu.class;
  }

  @Override
  public int getPriority() {
    return 1000;
  }

  @Override
  public boolean isParsable(String path, ConfigFile<?> file) {
    // Any section is accepted. Fields whose keys are absent take whatever the ConfigFile getters
    // return for a missing path.
    return true;
  }

  @Override
  public Menu parseFromFile(String path, ConfigFile<?> file) {
    this.enabled = file.getBoolean(buildPath(path, "enabled"));
    this.title = file.getString(buildPath(path, "title"));
    this.size = file.getInt(buildPath(path, "size"));
    this.permission = file.getString(buildPath(path, "permission"));
    String itemsPath = buildPath(path, "items");
    // A section with no items key leaves the menu without items.
    if (file.getKeys(itemsPath) != null) {
      for (String key : file.getKeys(itemsPath)) {
        // Each child key of items is one item, parsed at its full path; for example, key close is
        // read at items.close. A bad material there throws and ends the parse of the whole menu.
        this.items.add(new MenuItemBuilder().parseFromFile(buildPath(itemsPath, key), file));
      }
    }
    return this;
  }

  @Override
  public boolean isEnabled() {
    return this.enabled;
  }

  public OpenMenu getMenu(Player player) {
    return this.getMenu(player, new Params());
  }

  public OpenMenu getMenu(Player player, Params params) {
    return new OpenMenu(this, player, params);
  }

  /**
   * Draws the items into the open menu with its params.
   */
  protected void draw(OpenMenu menu, Params params) {
    // Each item goes to its own configured slot, so when two items share a slot the later one is
    // both shown and clickable.
    this.items.forEach(item -> menu.setItem(item.getSlot(), item, params));
  }
}
