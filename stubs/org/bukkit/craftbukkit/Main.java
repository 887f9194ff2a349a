// Stand-in for CraftBukkit's Main: a console test server that runs scripted lines and prints what players see.
package org.bukkit.craftbukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import standin.ProMenus;

/**
 * Unlike CraftBukkit's Main, which parses server options and starts the game server, this class
 * drives a scripted console: main reads lines from stdin, and execute echoes each one, then acts
 * on its first word (join, chat, op, perm, wait, stop, tab, click, move, inv, quit, papi) or, when
 * the rest begins with '/', dispatches it as a command from the named player or the console.
 */
public final class Main {
  private final CraftServer server;
  private volatile boolean stopped;

  private Main(CraftServer server) {
    this.server = server;
  }

  /** Starts a server on root, enables the named stand-ins, then the plug-ins (jars or class folders); output goes to out. */
  public static Main start(File root, List<String> standIns, PrintStream out, File... plugins) throws Exception {
    CraftServer server = new CraftServer(root, out);
    server.getLogger().info("Starting CraftBukkit stand-in " + server.getBukkitVersion() + " (v1_16_R3)");
    Map<Class<? extends JavaPlugin>, PluginDescriptionFile> with = new LinkedHashMap<>();
    for (String name : standIns) {
      if (name.equals("ProMenus")) with.put(ProMenus.class, new PluginDescriptionFile(name, "1.0", ProMenus.class.getName()));
      else if (name.equals("PlaceholderAPI")) with.put(PlaceholderAPIPlugin.class, new PluginDescriptionFile(name, "2.11.6", PlaceholderAPIPlugin.class.getName()));
      else if (!name.isEmpty()) server.getLogger().warning("Unknown stand-in plug-in: " + name);
    }
    server.loadAndEnable(with, Arrays.asList(plugins));
    server.getLogger().info("Done");
    return new Main(server);
  }

  public CraftServer getServer() { return server; }
  public boolean isStopped() { return stopped; }

  /** Runs the task on the server thread, waits, and returns its result. */
  public <T> T call(Callable<T> task) throws Exception {
    return server.sync(task);
  }

  /** Disables the plug-ins (last first) and stops the server's threads. */
  public void stop() throws Exception {
    if (stopped) return;
    stopped = true;
    server.shutdown();
  }

  /** Echoes and runs one script line; its server-thread work is done when this returns. */
  public void execute(String line) throws Exception {
    line = line.replaceAll("^\\s+|[\\r\\n]+$", "");
    if (line.trim().isEmpty() || line.startsWith("#")) return;
    if (stopped) throw new IllegalStateException("server stopped");
    server.print("> " + line);
    String[] w = line.split(" ");
    String rest = line.substring(w[0].length()).replaceFirst("^ +", "");
    // For "chat p1 hi there", rest is "p1 hi there" and text is "hi there".
    String text = w.length > 1 ? rest.substring(w[1].length()).replaceFirst("^ +", "") : "";
    try {
      if (w[0].equals("stop")) stop();
      else if (w[0].equals("wait")) Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
      else if (w[0].equals("op")) server.setOp(w[1]);
      else if (w[0].equals("perm")) server.grant(w[1], w[2]);
      else if (w[0].equals("chat")) {
        CraftPlayer p = online(w[1]);
        if (p != null) server.async(() -> { server.chat(p, text); return null; });
      } else {
        server.sync(() -> { run(w, rest, text); return null; });
      }
      // Queues an empty task on the single server thread and waits for it, so execute returns only
      // after tasks already queued there have run; delayed tasks may still be pending.
      if (!stopped) server.sync(() -> null);
    } catch (Exception e) {
      server.getLogger().log(Level.WARNING, "Could not run '" + line + "'", e);
    }
  }

  private CraftPlayer online(String name) {
    CraftPlayer p = server.getPlayerExact(name);
    if (p == null) server.getLogger().warning(name + " is not online");
    return p;
  }

  private void run(String[] w, String rest, String text) throws Exception {
    String op = w[0];
    boolean console = w.length > 1 && w[1].equals("console") && op.equals("tab");
    if (op.equals("join")) {
      server.join(w[1], w.length > 2 ? w[2] : "127.0.0.1");
    } else if (op.equals("papi")) {
      if (!server.getPluginManager().isPluginEnabled("PlaceholderAPI")) server.print("[papi] PlaceholderAPI is not enabled");
      else server.print("[papi " + w[1] + "] " + PlaceholderAPI.setPlaceholders(server.getOfflinePlayer(CraftServer.offlineUuid(w[1])), text));
    } else if (!Arrays.asList("quit", "move", "tab", "click", "inv").contains(op) || w.length < 2) {
      CommandSender sender = !rest.startsWith("/") ? null : op.equals("console") ? server.getConsoleSender() : online(op);
      if (sender != null) server.dispatchCommand(sender, rest.substring(1));
      else if (!rest.startsWith("/")) server.getLogger().warning("Unknown input: " + String.join(" ", w));
    } else {
      CraftPlayer p = console ? null : online(w[1]);
      if (p == null && !console) return;
      String me = console ? "" : "[" + p.getName() + "] ";
      InventoryView view = console ? null : p.getOpenView();
      if (op.equals("tab")) {
        server.print(("[tab " + w[1] + "] " + String.join(", ", server.tabComplete(console ? server.getConsoleSender() : p, text.replaceFirst("^/", "")))).trim());
      } else if (op.equals("quit")) {
        server.quit(p);
      } else if (op.equals("move")) {
        PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(), p.getLocation().add(Double.parseDouble(w[2]), 0, 0));
        server.getPluginManager().callEvent(e);
        if (!e.isCancelled()) p.setLocation(e.getTo());
      } else if (view == null) {
        server.print(me + "no open inventory");
        if (op.equals("inv")) describe(me + "player inventory:", p.getInventory());
      } else if (op.equals("click")) {
        int slot = Integer.parseInt(w[2]);
        InventoryClickEvent e = new InventoryClickEvent(view, slot, w.length > 3 ? ClickType.valueOf(w[3].toUpperCase()) : ClickType.LEFT);
        server.getPluginManager().callEvent(e);
        Inventory top = view.getTopInventory();
        if (!e.isCancelled() && slot >= 0 && slot < top.getSize() && top.getItem(slot) != null) {
          p.getInventory().addItem(top.getItem(slot));
          top.setItem(slot, null);
        }
      } else {
        describe(me + "opened '" + view.getTitle() + "' (" + view.getTopInventory().getSize() + " slots)", view.getTopInventory());
        describe(me + "player inventory:", p.getInventory());
      }
    }
  }

  private void describe(String header, Inventory inv) {
    server.print(header);
    for (String line : ((CraftInventory) inv).describe()) server.print(line);
  }

  /** java -cp ... org.bukkit.craftbukkit.Main [--dir ROOT] [--with ProMenus,PlaceholderAPI] [--vendor VERSION] PLUGIN...; script lines on stdin. */
  public static void main(String[] args) throws Exception {
    File root = new File("run");
    List<String> with = new ArrayList<>();
    List<File> plugins = new ArrayList<>();
    String vendor = null;
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("--dir")) root = new File(args[++i]);
      else if (args[i].equals("--vendor")) vendor = standin.VendorApi.start(0, args[++i]).getBaseUrl();
      else if (args[i].equals("--with")) with.addAll(Arrays.asList(args[++i].split(",")));
      else plugins.add(new File(args[i]));
    }
    if (vendor != null) { // points the library's setting at the stand-in vendor API, keeping the other keys
      File config = new File(root, "plugins/CSRegistry/config.yml");
      Object old = config.exists() ? new org.yaml.snakeyaml.Yaml().load(new String(java.nio.file.Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)) : null;
      @SuppressWarnings("unchecked") Map<String, Object> keys = old instanceof Map ? (Map<String, Object>) old : new LinkedHashMap<>();
      keys.put("vendor_api_url", vendor);
      config.getParentFile().mkdirs();
      java.nio.file.Files.write(config.toPath(), new org.yaml.snakeyaml.Yaml().dump(keys).getBytes(StandardCharsets.UTF_8));
    }
    Main m = start(root, with, System.out, plugins.toArray(new File[0]));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; !m.isStopped() && (line = in.readLine()) != null; ) m.execute(line);
    m.stop();
    System.exit(0);
  }
}
