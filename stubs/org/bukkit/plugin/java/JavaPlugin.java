// Stand-in for Bukkit's JavaPlugin: base class of plug-ins.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
  private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
  private volatile boolean enabled;
  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder, file;
  private ClassLoader classLoader;
  private Logger logger;

  public JavaPlugin() {
    JavaPluginLoader.initPending(this);
  }

  final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader classLoader) {
    this.server = server;
    this.description = description;
    this.dataFolder = dataFolder;
    this.file = file;
    this.classLoader = classLoader;
    logger = new Logger(description.getName(), null) {};
    logger.setParent(server.getLogger());
    for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
      Map<String, Object> m = e.getValue();
      PluginCommand c = new PluginCommand(e.getKey(), this) {};
      if (m.get("usage") != null) c.setUsage(m.get("usage").toString());
      if (m.get("description") != null) c.setDescription(m.get("description").toString());
      if (m.get("permission") != null) c.setPermission(m.get("permission").toString());
      List<String> aliases = new ArrayList<>();
      Object a = m.get("aliases");
      if (a instanceof List) for (Object o : (List<?>) a) aliases.add(String.valueOf(o));
      else if (a != null) aliases.add(a.toString());
      c.setAliases(aliases);
      commands.put(e.getKey().toLowerCase(Locale.ROOT), c);
    }
  }

  final void setEnabled(boolean enabled) {
    if (this.enabled == enabled) return;
    this.enabled = enabled;
    if (enabled) onEnable(); else onDisable();
  }

  public void onLoad() {}
  @Override public void onEnable() {}
  @Override public void onDisable() {}

  @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
  @Override public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }

  @Override public final String getName() { return description.getName(); }
  @Override public final PluginDescriptionFile getDescription() { return description; }
  @Override public final File getDataFolder() { return dataFolder; }
  @Override public final boolean isEnabled() { return enabled; }
  @Override public Logger getLogger() { return logger; }
  @Override public final Server getServer() { return server; }
  protected File getFile() { return file; }
  protected final ClassLoader getClassLoader() { return classLoader; }

  public InputStream getResource(String filename) {
    if (!(classLoader instanceof URLClassLoader)) return null;
    URL url = ((URLClassLoader) classLoader).findResource(filename);
    if (url == null) return null;
    try {
      URLConnection c = url.openConnection();
      c.setUseCaches(false);
      return c.getInputStream();
    } catch (IOException e) {
      return null;
    }
  }

  public PluginCommand getCommand(String name) {
    String key = name.toLowerCase(Locale.ROOT);
    PluginCommand c = commands.get(key);
    if (c != null) return c;
    for (PluginCommand cmd : commands.values()) {
      for (String alias : cmd.getAliases()) if (alias.equalsIgnoreCase(key)) return cmd;
    }
    return null;
  }
}
