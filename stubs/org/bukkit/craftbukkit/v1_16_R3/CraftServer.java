// Stand-in for CraftBukkit's CraftServer v1_16_R3: players, permissions, commands, plug-ins and output.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_16_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class CraftServer implements Server {
  private final File root;
  private final PrintStream out;
  private final Logger logger = new Logger("Server", null) {};
  private final World world = () -> "world";
  private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
  private final Map<UUID, String> userCache = new ConcurrentHashMap<>();
  private final Set<String> ops = ConcurrentHashMap.newKeySet();
  private final Map<String, Set<String>> grants = new ConcurrentHashMap<>();
  private final ScheduledThreadPoolExecutor main, async;
  private final CraftScheduler scheduler;
  private final JavaPluginLoader loader;
  private final CraftPluginManager pluginManager;
  private volatile Thread mainThread;
  private final ConsoleCommandSender console = new ConsoleCommandSender() {
    @Override public void sendMessage(String message) { send("[console] ", message); }
    @Override public void sendMessage(String[] messages) { for (String m : messages) sendMessage(m); }
    @Override public String getName() { return "CONSOLE"; }
    // Always true, whereas CraftBukkit's console, though op, lacks any node whose default is
    // false.
    @Override public boolean hasPermission(String name) { return true; }
    @Override public boolean isOp() { return true; }
  };

  public CraftServer(File root, PrintStream out) {
    this.root = root;
    this.out = out;
    logger.setUseParentHandlers(false);
    logger.addHandler(new Handler() {
      private final SimpleFormatter format = new SimpleFormatter();
      @Override
      public void publish(LogRecord r) {
        String text = "[" + r.getLevel().getName() + "] [" + r.getLoggerName() + "] " + format.formatMessage(r);
        if (r.getThrown() != null) {
          StringWriter trace = new StringWriter();
          r.getThrown().printStackTrace(new PrintWriter(trace));
          text += "\n" + trace.toString().trim();
        }
        print(text);
      }
      @Override public void flush() {}
      @Override public void close() {}
    });
    main = new ScheduledThreadPoolExecutor(1, r -> mainThread = daemon(new Thread(r, "Server thread")));
    AtomicInteger n = new AtomicInteger();
    async = new ScheduledThreadPoolExecutor(4, r -> daemon(new Thread(r, "Craft Scheduler Thread - " + n.incrementAndGet())));
    for (ScheduledThreadPoolExecutor e : Arrays.asList(main, async)) {
      e.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
      e.setRemoveOnCancelPolicy(true);
      e.prestartAllCoreThreads();
    }
    scheduler = new CraftScheduler(main, async);
    loader = new JavaPluginLoader(this, new File(root, "plugins"));
    pluginManager = new CraftPluginManager(this, loader);
    new File(root, "plugins").mkdirs();
    try {
      // Reads a plain text file of "uuid name" lines, where a server keeps usercache.json.
      for (String line : Files.readAllLines(new File(root, "usercache.txt").toPath(), StandardCharsets.UTF_8)) {
        String[] p = line.trim().split(" ", 2);
        if (p.length == 2) userCache.put(UUID.fromString(p[0]), p[1]);
      }
    } catch (IOException | IllegalArgumentException ignored) {
      // no cache yet
    }
    Bukkit.setServer(this);
  }

  private static Thread daemon(Thread t) { t.setDaemon(true); return t; }

  public static UUID offlineUuid(String name) {
    return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
  }

  /** Prints one line (colour codes stripped). */
  public void print(String line) {
    synchronized (out) {
      out.println(ChatColor.stripColor(line));
      out.flush();
    }
  }

  /** Prints each line of the message after the prefix. */
  public void send(String prefix, String message) {
    if (message == null) return;
    for (String line : message.split("\n", -1)) print(prefix + line);
  }

  // ---- Server ----

  @Override public String getName() { return "CraftBukkit"; }
  @Override public String getVersion() { return "stand-in (MC: 1.16.5)"; }
  @Override public String getBukkitVersion() { return "1.16.5-R0.1-SNAPSHOT"; }
  @Override public CraftPluginManager getPluginManager() { return pluginManager; }
  @Override public CraftScheduler getScheduler() { return scheduler; }
  @Override public ConsoleCommandSender getConsoleSender() { return console; }
  @Override public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
  @Override public Logger getLogger() { return logger; }
  /**
   * A snapshot copy, where CraftBukkit returns a live unmodifiable view of its player list.
   */
  @Override public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<>(players)); }

  @Override
  public Player getPlayer(String name) {
    Player exact = getPlayerExact(name);
    if (exact != null) return exact;
    String prefix = name.toLowerCase(Locale.ROOT);
    // Returns the first prefix match in join order; CraftBukkit picks the match whose name length
    // is closest to the prefix's.
    for (CraftPlayer p : players) if (p.getName().toLowerCase(Locale.ROOT).startsWith(prefix)) return p;
    return null;
  }

  @Override
  public CraftPlayer getPlayerExact(String name) {
    for (CraftPlayer p : players) if (p.getName().equalsIgnoreCase(name)) return p;
    return null;
  }

  @Override
  public Player getPlayer(UUID id) {
    for (CraftPlayer p : players) if (p.getUniqueId().equals(id)) return p;
    return null;
  }

  @Override
  public OfflinePlayer getOfflinePlayer(UUID id) {
    Player online = getPlayer(id);
    return online != null ? online : new Offline(id);
  }

  /** The online player of that exact name, else the one the user cache knows, else an offline-mode id. */
  @Override
  public OfflinePlayer getOfflinePlayer(String name) {
    Player online = getPlayerExact(name);
    if (online != null) return online;
    for (Map.Entry<UUID, String> e : userCache.entrySet()) if (e.getValue().equalsIgnoreCase(name)) return new Offline(e.getKey());
    return new Offline(offlineUuid(name));
  }

  @Override
  public Inventory createInventory(InventoryHolder owner, int size, String title) {
    if (size < 9 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("Inventory size must be 9, 18, ..., 54 (got " + size + ")");
    return new CraftInventory(owner, size, title == null ? "Chest" : title);
  }

  /** Runs the task on the server thread and waits for it (directly when already there). */
  public <T> T sync(Callable<T> task) throws Exception {
    if (isPrimaryThread()) return task.call();
    return unwrap(main.submit(task));
  }

  /** Runs the task on an async pool thread and waits for it. */
  public <T> T async(Callable<T> task) throws Exception {
    return unwrap(async.submit(task));
  }

  private static <T> T unwrap(Future<T> f) throws Exception {
    try {
      return f.get();
    } catch (ExecutionException e) {
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
  }

  /** Loads the stand-ins (already-built descriptions) and plug-in files, then enables them in that order (on the server thread). */
  public void loadAndEnable(Map<Class<? extends JavaPlugin>, org.bukkit.plugin.PluginDescriptionFile> standIns, List<File> files) throws Exception {
    for (Map.Entry<Class<? extends JavaPlugin>, org.bukkit.plugin.PluginDescriptionFile> e : standIns.entrySet()) pluginManager.add(loader.loadPlugin(e.getKey(), e.getValue()));
    for (File f : files) {
      try {
        pluginManager.add(loader.loadPlugin(f));
      } catch (Throwable t) {
        logger.log(Level.SEVERE, "Could not load '" + f + "'", t);
      }
    }
    sync(() -> {
      // Enables in list order with no sorting by depend or softdepend entries, unlike Bukkit.
      for (Plugin p : pluginManager.getPlugins()) pluginManager.enablePlugin(p);
      return null;
    });
  }

  /** Disables the plug-ins (last first) on the server thread, then stops the threads. */
  public void shutdown() throws Exception {
    logger.info("Stopping server");
    sync(() -> {
      Plugin[] all = pluginManager.getPlugins();
      for (int i = all.length - 1; i >= 0; i--) pluginManager.disablePlugin(all[i]);
      return null;
    });
    main.shutdown();
    async.shutdown();
    main.awaitTermination(5, TimeUnit.SECONDS);
    if (!async.awaitTermination(5, TimeUnit.SECONDS)) async.shutdownNow();
    for (Plugin p : pluginManager.getPlugins()) loader.close(p);
  }

  public CraftPlayer join(String name, String ip) throws IOException {
    if (getPlayerExact(name) != null) throw new IllegalStateException(name + " is already online");
    CraftPlayer p = new CraftPlayer(this, name, ip, new Location(world, 0, 64, 0));
    if (!name.equals(userCache.put(p.getUniqueId(), name))) {
      List<String> lines = new ArrayList<>();
      for (Map.Entry<UUID, String> e : userCache.entrySet()) lines.add(e.getKey() + " " + e.getValue());
      Files.write(new File(root, "usercache.txt").toPath(), lines, StandardCharsets.UTF_8);
    }
    players.add(p);
    // The join message is never shown afterwards, while CraftBukkit broadcasts it when a listener
    // leaves it non-null and non-empty.
    pluginManager.callEvent(new PlayerJoinEvent(p, name + " joined the game"));
    return p;
  }

  public void quit(CraftPlayer p) {
    p.closeInventory();
    // As with joining, the quit message is not broadcast here as it is by CraftBukkit.
    pluginManager.callEvent(new PlayerQuitEvent(p, p.getName() + " left the game"));
    players.remove(p);
  }

  /** Fires AsyncPlayerChatEvent (call on an async thread); unless cancelled, the recipients see the line. */
  public void chat(CraftPlayer p, String message) {
    AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(true, p, message, new LinkedHashSet<Player>(players));
    pluginManager.callEvent(e);
    // Ignores the event's format: recipients get "<display name> message", where CraftBukkit
    // formats the line with getFormat.
    if (!e.isCancelled()) for (Player r : e.getRecipients()) r.sendMessage("<" + p.getDisplayName() + "> " + e.getMessage());
  }

  public void setOp(String name) { ops.add(name.toLowerCase(Locale.ROOT)); }
  public boolean isOp(String name) { return name != null && ops.contains(name.toLowerCase(Locale.ROOT)); }

  public void grant(String name, String node) {
    grants.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> ConcurrentHashMap.newKeySet()).add(node.toLowerCase(Locale.ROOT));
  }

  /** An explicit grant, else the plugin.yml default (true, false, op, not op); an undeclared node is op-only. */
  public boolean hasPermission(CraftPlayer player, String node) {
    // A granted node does not pass on to the children plugin.yml declares for it, as it would in
    // Bukkit.
    if (grants.getOrDefault(player.getName().toLowerCase(Locale.ROOT), Collections.emptySet()).contains(node.toLowerCase(Locale.ROOT))) return true;
    boolean op = player.isOp();
    for (Plugin p : pluginManager.getPlugins()) {
      for (Map.Entry<String, Map<String, Object>> e : p.getDescription().getPermissions().entrySet()) {
        if (!e.getKey().equalsIgnoreCase(node)) continue;
        String def = String.valueOf(e.getValue().getOrDefault("default", "op")).toLowerCase(Locale.ROOT);
        return def.equals("true") || !def.equals("false") && (def.startsWith("not") || def.startsWith("!") ? !op : op);
      }
    }
    return op;
  }

  private PluginCommand findCommand(String label) {
    for (Plugin p : pluginManager.getPlugins()) {
      if (!p.isEnabled() || !(p instanceof JavaPlugin)) continue;
      PluginCommand c = ((JavaPlugin) p).getCommand(label);
      if (c != null) return c;
    }
    return null;
  }

  private static boolean permitted(CommandSender sender, PluginCommand c) {
    if (c.getPermission() == null || c.getPermission().isEmpty()) return true;
    for (String node : c.getPermission().split(";")) if (sender.hasPermission(node)) return true;
    return false;
  }

  /** Runs a command line (without the leading '/') for the sender, as a server does. Call on the server thread. */
  public void dispatchCommand(CommandSender sender, String line) {
    if (sender instanceof Player) {
      // Fired here for every player dispatch, including plug-in calls, and a message changed by a
      // listener is not used; CraftBukkit fires it only for typed commands and then runs the
      // changed message.
      PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent((Player) sender, "/" + line);
      pluginManager.callEvent(e);
      if (e.isCancelled()) return;
    }
    String[] parts = line.split(" ");
    String label = parts[0].toLowerCase(Locale.ROOT);
    String[] args = Arrays.copyOfRange(parts, 1, parts.length);
    PluginCommand c = findCommand(label);
    if (c == null) {
      sender.sendMessage("Unknown command. Type \"/help\" for help.");
    } else if (!permitted(sender, c)) {
      // Bukkit's default text goes on to mention the server administrators, and a command's own
      // permission message would replace it.
      sender.sendMessage("I'm sorry, but you do not have permission to perform this command.");
    } else {
      boolean ok;
      try {
        ok = c.getExecutor().onCommand(sender, c, label, args);
      } catch (Throwable t) {
        logger.log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin " + c.getPlugin().getName(), t);
        sender.sendMessage("An internal error occurred while attempting to perform this command");
        return;
      }
      if (!ok && !c.getUsage().isEmpty()) for (String u : c.getUsage().replace("<command>", label).split("\n")) sender.sendMessage(u);
    }
  }

  /** Tab completions for a partial command line (without the leading '/'). Call on the server thread. */
  public List<String> tabComplete(CommandSender sender, String line) {
    List<String> result = new ArrayList<>();
    String[] parts = line.split(" ", -1);
    String label = parts[0].toLowerCase(Locale.ROOT);
    if (parts.length == 1) return result;
    PluginCommand c = findCommand(label);
    if (c == null || !permitted(sender, c)) return result;
    String[] args = Arrays.copyOfRange(parts, 1, parts.length);
    TabCompleter tc = c.getTabCompleter() != null ? c.getTabCompleter() : c.getExecutor() instanceof TabCompleter ? (TabCompleter) c.getExecutor() : null;
    List<String> r = null;
    try {
      if (tc != null) r = tc.onTabComplete(sender, c, label, args);
    } catch (Throwable t) {
      logger.log(Level.SEVERE, "Unhandled exception during tab completion for command '/" + line + "' in plugin " + c.getPlugin().getName(), t);
      return result;
    }
    if (r != null) return r;
    String last = args[args.length - 1].toLowerCase(Locale.ROOT);
    // Names stay in join order; Bukkit sorts them case-insensitively and leaves out players the
    // sender cannot see.
    for (CraftPlayer p : players) if (p.getName().toLowerCase(Locale.ROOT).startsWith(last)) result.add(p.getName());
    return result;
  }

  private final class Offline implements OfflinePlayer {
    private final UUID id;

    Offline(UUID id) { this.id = id; }

    @Override public UUID getUniqueId() { return id; }
    @Override public String getName() { return userCache.get(id); }
    @Override public boolean isOnline() { return getPlayer() != null; }
    @Override public boolean hasPlayedBefore() { return userCache.containsKey(id); }
    @Override public Player getPlayer() { return CraftServer.this.getPlayer(id); }
    @Override public boolean isOp() { return CraftServer.this.isOp(getName()); }
    @Override public boolean equals(Object o) { return o instanceof OfflinePlayer && ((OfflinePlayer) o).getUniqueId().equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
  }
}
