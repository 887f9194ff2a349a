/*
 * Holds one process-wide registry, created on first use, that every plug-in registers with and
 * reads shared services from: the file registry, action tasks, menus, the placeholder replacer and
 * a logger. The first plug-in to register fixes where the shared settings file lives, and the
 * compatibility class for the running server is resolved by reflection on first request. When the
 * last plug-in unregisters, the instance is dropped and the next registry() call builds new
 * services.
 */
package com.jallazo.spigot.lib;

import com.jallazo.spigot.lib.action.ActionRegistry;
import com.jallazo.spigot.lib.compatibility.Compatibility;
import com.jallazo.spigot.lib.compatibility.CompatibilityManager;
import com.jallazo.spigot.lib.file.FileRegistry;
import com.jallazo.spigot.lib.item.Item;
import com.jallazo.spigot.lib.logging.CSLogger;
import com.jallazo.spigot.lib.menu.Menu;
import com.jallazo.spigot.lib.menu.MenuRegistry;
import com.jallazo.spigot.lib.placeholders.PlaceholderReplacer;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.plugin.language.LocaleFile;
import com.jallazo.spigot.lib.service.SimpleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;

/**
 * The one registry shared by every plug-in that includes the library: the plug-ins themselves and
 * the services they share. It starts afresh once its last plug-in is unregistered.
 */
public class CSRegistry {

  /**
   * Created and cleared only under the class monitor, which both the static synchronized
   * registry() and unregister hold.
   */
  private static CSRegistry registry;

  private final Map<Class<?>, CSPlugin> plugins = new ConcurrentHashMap<>();
  private final CSLogger logger = new CSLogger(Bukkit.getLogger());
  private final FileRegistry files = new FileRegistry();
  private final ActionRegistry actions = new ActionRegistry();
  private final MenuRegistry menus = new MenuRegistry();
  private final PlaceholderReplacer replacer = new PlaceholderReplacer();
  private CompatibilityManager compatibility;
  private SimpleConfig settings;

  private CSRegistry() {
    this.files.parser().addParser(new Item());
    this.files.parser().addParser(new Menu(null));
    this.files.parser().addParser(new LocaleFile(null));
  }

  public static synchronized CSRegistry registry() {
    if (registry == null) {
      registry = new CSRegistry();
    }
    return registry;
  }

  /**
   * Registers the plug-in; the first one also loads the registry's settings beside its data folder.
   */
  public void register(CSPlugin plugin) {
    // Keyed by the plug-in's own class, so a second instance of the same class replaces the first.
    this.plugins.put(plugin.getClass(), plugin);
    if (this.settings == null) {
      // A data folder of plugins/DailyBonus gives plugins/CSRegistry, one folder for all plug-ins.
      String directory = new File(plugin.getDataFolder().getParentFile(), "CSRegistry").getPath();
      this.settings = new SimpleConfig("cs-registry", directory, "config.yml", CSRegistrySetting.values());
    }
  }

  /**
   * Removes the plug-in and disables it through the server's plug-in manager.
   */
  public void unregister(CSPlugin plugin) {
    // Disables only a plug-in that was registered and is still enabled.
    if (this.plugins.remove(plugin.getClass()) != null && plugin.isEnabled()) {
      Bukkit.getPluginManager().disablePlugin(plugin);
    }

    synchronized (CSRegistry.class) {
      // Checking registry == this keeps an old, already dropped instance from clearing a newer
      // one.
      if (this.plugins.isEmpty() && registry == this) {
        registry = null;
      }
    }
  }

  public List<CSPlugin> getRegistered() {
    return new ArrayList<>(this.plugins.values());
  }

  public <T extends CSPlugin> T plugin(Class<T> type) {
    // Null when no plug-in of that class is registered.
    return type.cast(this.plugins.get(type));
  }

  public FileRegistry files() {
    return this.files;
  }

  public ActionRegistry actions() {
    return this.actions;
  }

  public MenuRegistry menus() {
    return this.menus;
  }

  public PlaceholderReplacer replacer() {
    return this.replacer;
  }

  public SimpleConfig settings() {
    return this.settings;
  }

  public CSLogger logger() {
    return this.logger;
  }

  /**
   * The Compatibility_vX of the running server, from the version in CraftBukkit's package name.
   */
  public synchronized CompatibilityManager compatibility() {
    if (this.compatibility == null) {
      // Takes the fourth dot-separated part of the server class's package, the segment after
      // "org.bukkit.craftbukkit", and loads Compatibility_ followed by that segment.
      String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
      try {
        this.compatibility = (CompatibilityManager) Class.forName(
            Compatibility.class.getName() + "_" + version).getConstructor().newInstance();
      } catch (ReflectiveOperationException | LinkageError e) {
        // On failure the field stays null, so this returns null and the next call tries and logs
        // again.
        this.logger.error("This server version %s is not supported", e, version);
      }
    }
    return this.compatibility;
  }
}
