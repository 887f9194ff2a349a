/*
 * Reads databases.yml into one DataConnection per id, registered under that id. Parsing runs in
 * the constructor through parse(true), so the connections exist once the service is built. Ids
 * whose type is not sqlite are logged and skipped. close shuts down every registered connection
 * after its pending statements.
 */
package com.jallazo.spigot.lib.database;

import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.FilePath;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.service.FileService;

import java.io.File;
import java.util.Set;

/**
 * The databases of databases.yml: under "databases", each id with its type (sqlite), enabled and
 * the database file in the data folder.
 */
public class DatabaseService extends FileService<String, DataConnection> {

  private final CSPlugin plugin;

  public DatabaseService(CSPlugin plugin) {
    super(plugin, "databases", "databases.yml");
    this.plugin = plugin;

    this.parse(true);
  }

  @Override
  public void parseFromFile(String rootPath, ConfigFile<?> file) {
    Set<String> ids = file.getKeys(FilePath.build(rootPath, "databases"));
    if (ids == null) {
      this.logger().warn("No databases found in the %s file", this.getFilename());
      return;
    }

    for (String id : ids) {
      String path = FilePath.build(rootPath, "databases", id);
      // A missing type reads as null and fails this check too, so that id is skipped with the same
      // warning.
      if (!"sqlite".equalsIgnoreCase(file.getString(FilePath.build(path, "type")))) {
        this.logger().warn("Unable to load the database %s, sqlite is the only supported type", id);
        continue;
      }

      // The file name is resolved inside the plug-in's data folder. A missing enabled key reads as
      // false, since getBoolean parses the text "null".
      this.register(new DataConnection(id, file.getBoolean(FilePath.build(path, "enabled")),
          new File(this.plugin.getDataFolder(), file.getString(FilePath.build(path, "file")))));
    }
  }

  public void close() {
    this.getAll().values().forEach(DataConnection::close);
  }

  @Override
  protected String getHeaderMessage() {
    return "Loading databases";
  }

  @Override
  protected String getRegisterMessage(DataConnection connection) {
    return String.format("Registered the %s database %s (%s)", connection.getType(), connection.getId(),
        connection.isEnabled() ? "enabled" : "disabled");
  }
}
