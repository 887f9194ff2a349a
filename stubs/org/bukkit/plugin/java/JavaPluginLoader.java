// Stand-in for Bukkit's JavaPluginLoader: loads, enables and disables JavaPlugins.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
  private static final ThreadLocal<Object[]> PENDING = new ThreadLocal<>();
  private final Server server;
  private final File pluginsFolder;

  public JavaPluginLoader(Server server, File pluginsFolder) {
    this.server = server;
    this.pluginsFolder = pluginsFolder;
  }

  /** Loads a plug-in from a jar or classes directory holding plugin.yml (parent loader: the server's); onLoad has run. */
  public JavaPlugin loadPlugin(File file) throws Exception {
    URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
    URL yml = loader.findResource("plugin.yml");
    if (yml == null) throw new FileNotFoundException(file + " does not contain plugin.yml");
    URLConnection c = yml.openConnection();
    c.setUseCaches(false);
    PluginDescriptionFile description;
    try (InputStream in = c.getInputStream()) {
      description = new PluginDescriptionFile(in);
    }
    return create(Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class), description, file, loader);
  }

  /** Loads a plug-in whose class is on the server's class path (the stand-in plug-ins). */
  public JavaPlugin loadPlugin(Class<? extends JavaPlugin> type, PluginDescriptionFile description) throws Exception {
    return create(type, description, null, type.getClassLoader());
  }

  private JavaPlugin create(Class<? extends JavaPlugin> type, PluginDescriptionFile description, File file, ClassLoader loader) throws Exception {
    PENDING.set(new Object[] {this, description, file, loader});
    try {
      JavaPlugin plugin = type.getDeclaredConstructor().newInstance();
      plugin.onLoad();
      return plugin;
    } finally {
      PENDING.remove();
    }
  }

  static void initPending(JavaPlugin plugin) {
    Object[] p = PENDING.get();
    if (p == null) throw new IllegalStateException("JavaPlugin requires JavaPluginLoader");
    PENDING.remove();
    JavaPluginLoader self = (JavaPluginLoader) p[0];
    PluginDescriptionFile d = (PluginDescriptionFile) p[1];
    plugin.init(self.server, d, new File(self.pluginsFolder, d.getName()), (File) p[2], (ClassLoader) p[3]);
  }

  /** Sets enabled, then runs onEnable (its exception is thrown on). */
  public void enablePlugin(Plugin plugin) { ((JavaPlugin) plugin).setEnabled(true); }

  /** Clears enabled, then runs onDisable (its exception is thrown on). */
  public void disablePlugin(Plugin plugin) { ((JavaPlugin) plugin).setEnabled(false); }

  /** Closes the class loader of a plug-in loaded from a file. */
  public void close(Plugin plugin) throws IOException {
    ClassLoader l = ((JavaPlugin) plugin).getClassLoader();
    if (((JavaPlugin) plugin).getFile() != null) ((URLClassLoader) l).close();
  }
}
