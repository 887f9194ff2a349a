package com.jallazo.spigot.lib.menu;

import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.FileParsable;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.service.Enableable;
import com.jallazo.spigot.lib.service.Identifiable;

import org.bukkit.entity.Player;

/**
 * A chest menu read from a file: enabled, title, size and items (slot, material, name, lore and the
 * actions a click runs).
 */
public class Menu implements Identifiable<String>, FileParsable<Menu>, Enableable {

  private final String id;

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
    return true; // TODO
  }

  @Override
  public Menu parseFromFile(String path, ConfigFile<?> file) {
    return this; // TODO
  }

  @Override
  public boolean isEnabled() {
    return false; // TODO
  }

  public OpenMenu getMenu(Player player) {
    return this.getMenu(player, new Params());
  }

  public OpenMenu getMenu(Player player, Params params) {
    throw new UnsupportedOperationException("TODO");
  }
}
