package com.jallazo.spigot.lib.plugin;

import com.jallazo.spigot.lib.database.DataConnection;
import com.jallazo.spigot.lib.database.StatementMap;
import com.jallazo.spigot.lib.database.StatementType;
import com.jallazo.spigot.lib.exception.PlayerDeleteException;
import com.jallazo.spigot.lib.exception.PlayerLoadingException;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.service.CSService;
import com.jallazo.spigot.lib.service.Identifiable;
import com.jallazo.spigot.lib.service.Message;
import com.jallazo.spigot.lib.service.Reloadable;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A cache of players' data. An entry unused for the retention time is dropped, unless the player
 * is online or cache exempt; the statement map of the repository's id deletes a player's row.
 */
public abstract class PlayerRepository<P extends CSPlugin, V extends Identifiable<UUID>> extends CSService<UUID, V>
    implements PluginBased<P>, Reloadable {

  private final P plugin;
  /**
   * Uuids whose load is pending; getById refuses them until the async load ends.
   */
  private final Set<UUID> loading = ConcurrentHashMap.newKeySet();
  /**
   * Last access time in milliseconds for each cached uuid, compared with the retention by
   * dropUnused.
   */
  private final Map<UUID, Long> lastUsed = new ConcurrentHashMap<>();
  /**
   * Retention and load delay are in milliseconds and start at 0; with a retention of 0, any
   * offline, non-exempt entry is dropped at the next sweep.
   */
  private long retention;
  private long loadDelay;

  public PlayerRepository(P plugin, String id) {
    super(id);
    this.plugin = plugin;
    this.setLogger(plugin.logger());

    // Sweeps once a second: 1000 ms is 20 ticks, both for the first delay and for the period.
    plugin.tasks().runAsyncTaskTimer(this::dropUnused, 1000L, 1000L);
  }

  @Override
  public P getPlugin() {
    return this.plugin;
  }

  public void setRetention(long retention) {
    this.retention = retention;
  }

  public void setLoadDelay(long loadDelay) {
    this.loadDelay = loadDelay;
  }

  /**
   * Empty by default; a new set on every call, read once per sweep.
   */
  public Set<UUID> getCacheExempt() {
    return ConcurrentHashMap.newKeySet();
  }

  /**
   * Loads the player's data from storage; null when it cannot be loaded.
   */
  public abstract V getPlayerObject(UUID uuid);

  /**
   * Loads the player after the load delay, then hands the data to onLoad on the main thread.
   */
  public void load(UUID uuid, Consumer<V> onLoad) {
    // Marked before the task is scheduled, so getById throws from this call on.
    this.loading.add(uuid);
    this.plugin.tasks().runAsyncTaskLater(() -> {
      V value = this.getPlayerObject(uuid);
      // Cached before the loading mark is cleared, so a getById made right after finds the data. A
      // null value caches nothing, and onLoad is never called.
      this.cache(value);
      this.loading.remove(uuid);

      if (value != null) {
        // onLoad runs on the main thread, because the load itself ran in an async task.
        this.plugin.tasks().runTask(() -> onLoad.accept(value));
      }
    }, this.loadDelay);
  }

  /**
   * The cached data, else the data loaded now.
   *
   * @throws PlayerLoadingException while the player's load is pending
   */
  @Override
  public V getById(UUID uuid) {
    if (this.loading.contains(uuid)) {
      throw new PlayerLoadingException("The player %s is still loading", uuid);
    }

    V value = super.getById(uuid);
    if (value == null) {
      // A cache miss loads on the calling thread; a null result is returned and not cached.
      return this.cache(this.getPlayerObject(uuid));
    }

    // A hit refreshes the last-used time here; a freshly loaded value is stamped in cache().
    this.lastUsed.put(uuid, System.currentTimeMillis());
    return value;
  }

  private V cache(V value) {
    if (value != null) {
      this.register(value);
      this.lastUsed.put(value.getId(), System.currentTimeMillis());
    }
    return value;
  }

  public boolean isLoading(Player player, Message message, Params params) {
    return this.isLoading(player.getUniqueId(), player, message, params);
  }

  /**
   * True while the player's load is pending; the message is then sent to the sender.
   */
  public boolean isLoading(UUID uuid, CommandSender sender, Message message, Params params) {
    // Sends nothing and returns false once the load has ended.
    if (!this.loading.contains(uuid)) {
      return false;
    }

    message.send(sender, params);
    return true;
  }

  /**
   * Deletes the player's row from every enabled database and drops the cached data.
   */
  public void deleteById(UUID uuid) throws PlayerDeleteException {
    // Statements are looked up under the repository's own id, and the delete needs the database
    // module to be on.
    StatementMap statements = this.plugin.statements().getById(this.getId());
    try {
      for (DataConnection connection : this.plugin.databases().getAllEnabled()) {
        // The uuid is bound as its string form, and each database gets 10 seconds. The first
        // failure or timeout ends the loop and leaves the cache entry in place.
        connection.execute(statements.getStatement(StatementType.DELETE, connection.getType()), uuid.toString())
            .get(10, TimeUnit.SECONDS);
      }
    } catch (Exception e) {
      throw new PlayerDeleteException("Unable to delete the player %s", e, uuid);
    }

    this.remove(uuid);
  }

  @Override
  public void remove(UUID uuid) {
    // lastUsed is cleared too, so a later cache() starts from a fresh time.
    super.remove(uuid);
    this.lastUsed.remove(uuid);
  }

  private void dropUnused() {
    long now = System.currentTimeMillis();
    Set<UUID> exempt = this.getCacheExempt();

    // A key with no last-used time counts as used now and is kept; online players are kept however
    // old their entry is.
    this.getKeys().stream()
        .filter(uuid -> now - this.lastUsed.getOrDefault(uuid, now) > this.retention)
        .filter(uuid -> !exempt.contains(uuid) && Bukkit.getPlayer(uuid) == null)
        .forEach(this::remove);
  }

  @Override
  protected String getHeaderMessage() {
    return "Loading players";
  }

  @Override
  protected String getRegisterMessage(V value) {
    return String.format("Loaded the data of the player %s", value.getId());
  }
}
