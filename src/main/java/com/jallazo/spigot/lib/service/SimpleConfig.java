/*
 * Loads a fixed set of config keys from one file into the service map. Both constructors store the
 * entries and reload at once, which parses without clearing. parseFromFile reads each key under
 * the root path and writes any missing default back into the file. It then registers an entry
 * holding the value read, and saves the file once if any default was written.
 */
package com.jallazo.spigot.lib.service;

import com.jallazo.spigot.lib.file.ConfigEntry;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.DefaultConfigEntry;
import com.jallazo.spigot.lib.file.FilePath;
import com.jallazo.spigot.lib.plugin.CSPlugin;

public class SimpleConfig extends FileService<String, ConfigEntry> implements Reloadable {

  private ConfigEntry[] entries;

  public SimpleConfig(String id, String directory, String filename, ConfigEntry[] entries) {
    super(id, directory, filename);

    this.entries = entries;
    // entries must be set before reload, since parseFromFile reads them. Registering the same id
    // again replaces the value.
    this.reload();
  }

  /**
   * Creates a new Service.
   * 
   * @param id the id of the service
   */
  public SimpleConfig(CSPlugin plugin, String id, String filename, ConfigEntry[] entries) {
    super(plugin, id, filename);

    this.entries = entries;
    this.reload();
  }

  @Override
  public boolean reload() {
    this.parse(false);

    return true;
  }

  @Override
  protected String getHeaderMessage() {
    return String.format("Loading %s values", this.getFilename());
  }

  @Override
  protected String getRegisterMessage(ConfigEntry entry) {
    return String.format("Registered config key %s with the value %s",
        entry.getId(),
        entry.getValue());
  }

  @Override
  public void parseFromFile(String rootPath, ConfigFile<?> file) {
    if (this.getEntries() == null || this.getEntries().length == 0) {
      this.logger().warn("No config entries to load in the %s file", this.getFilename());
      return;
    }

    boolean save = false;
    for (ConfigEntry entry : this.getEntries()) {
      String path = FilePath.build(rootPath, entry.getId());
      Object value = file.get(path);

      // Only a DefaultConfigEntry gets a default for a missing key; a plain entry with no value is
      // skipped and never registered.
      if (value == null && entry instanceof DefaultConfigEntry) {
        value = ((DefaultConfigEntry) entry).getDefaultValue();
        file.set(path, value);

        save = true;
      }

      if (value == null) {
        continue;
      }

      final Object result = value;
      // The new entry keeps the value read now, so later edits to the file show only after the
      // next reload.
      this.register(new ConfigEntry() {

        @Override
        public String getId() {
          return entry.getId();
        }

        @Override
        public Object getValue() {
          return result;
        }

        @Override
        public Class<?> getValueClass() {
          return entry.getValueClass();
        }
      });
    }
    
    if (save) {
      file.saveContents();
    }
  }

  protected ConfigEntry[] getEntries() {
    return this.entries;
  }
}
