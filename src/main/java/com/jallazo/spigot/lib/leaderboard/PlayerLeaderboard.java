package com.jallazo.spigot.lib.leaderboard;

import com.jallazo.spigot.lib.database.DataConnection;
import com.jallazo.spigot.lib.database.StatementType;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.plugin.PluginBased;
import com.jallazo.spigot.lib.service.Reloadable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The leading players read through the statement map of the leaderboard's id, with the size and
 * actions of its file. The leaders are read again on reload and every few seconds.
 */
public class PlayerLeaderboard<T extends CSPlugin> implements PluginBased<T>, Reloadable {

  private static final long UPDATE_PERIOD = 5000L;

  private final T plugin;
  private final String id;
  private final String filename;
  private int size;
  private List<String> actions = new ArrayList<>();
  /**
   * Volatile because the timer task swaps the list; it is replaced whole, never changed in place.
   */
  private volatile List<UUID> leaders = new ArrayList<>();

  public PlayerLeaderboard(T plugin, String id, String filename) {
    this.plugin = plugin;
    this.id = id;
    this.filename = filename;

    // Reads size and actions before the timer starts, so the first update has them.
    this.reload();
    plugin.tasks().runAsyncTaskTimer(this::update, UPDATE_PERIOD, UPDATE_PERIOD);
  }

  @Override
  public T getPlugin() {
    return this.plugin;
  }

  @Override
  public boolean reload() {
    ConfigFile<?> file = this.plugin.getFile(this.filename);
    this.size = file.getInt("size");
    this.actions = file.getStringList("actions");
    this.update();
    return true;
  }

  /**
   * Reads the leaders, highest first, from the enabled database; on failure the old ones stay.
   */
  private void update() {
    Optional<DataConnection> connection = this.plugin.databases().getEnabled();
    if (!connection.isPresent()) {
      // Without an enabled database the leaders stay as they were.
      return;
    }

    // The SELECT statement of the leaderboard's id, for the enabled database's type.
    String sql = this.plugin.statements().getById(this.id).getStatement(StatementType.SELECT, connection.get().getType());
    try {
      // At most size rows are read; after 10 seconds without a result the old leaders stay.
      this.leaders = connection.get().findList(sql, Row.class, this.size).get(10, TimeUnit.SECONDS).stream()
          .map(row -> row.uuid).collect(Collectors.toList());
    } catch (Exception e) {
      this.logger().error("Unable to read the leaderboard %s", e, this.id);
    }
  }

  public List<String> getActions() {
    return this.actions;
  }

  public List<UUID> getLeaders() {
    return this.leaders;
  }

  /**
   * A row of the leaderboard's query.
   */
  public static class Row {

    private final UUID uuid;

    public Row(ResultSet rs) throws SQLException {
      // A uuid column that is not a UUID throws, and the whole update fails.
      this.uuid = UUID.fromString(rs.getString("uuid"));
    }
  }
}
