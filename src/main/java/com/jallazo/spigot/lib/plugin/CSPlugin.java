package com.jallazo.spigot.lib.plugin;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.command.CommandService;
import com.jallazo.spigot.lib.database.DatabaseService;
import com.jallazo.spigot.lib.database.StatementService;
import com.jallazo.spigot.lib.exception.CSException;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.FileHeader;
import com.jallazo.spigot.lib.hook.hooks.ProMenusHook;
import com.jallazo.spigot.lib.logging.CSLogger;
import com.jallazo.spigot.lib.menu.MenuListener;
import com.jallazo.spigot.lib.placeholders.CSPlaceholderExpansion;
import com.jallazo.spigot.lib.plugin.connection.Connections;
import com.jallazo.spigot.lib.plugin.connection.objects.PluginDetails;
import com.jallazo.spigot.lib.plugin.connection.objects.PluginSupportConfirmation;
import com.jallazo.spigot.lib.plugin.language.Locale;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plug-in built on the library: on enable it registers with the registry, starts the modules its
 * settings turn on, then calls handleInit.
 */
public abstract class CSPlugin extends JavaPlugin {

  private CSLogger logger;
  private CommandService commands;
  private TaskService tasks;
  private Connections connections;
  private Locale locale;
  private DatabaseService databases;
  private StatementService statements;

  private PluginDetails details;
  private PluginSupportConfirmation supportConfirmation;

  /**
   * The id of the user the plug-in was downloaded by.
   */
  public abstract String getId();

  public abstract String getResourceId();

  public abstract Map<CSPluginSetting, Object> getSettings();

  public abstract void handleInit();

  public abstract void handleReload();

  public abstract void handleDisable();

  @Override
  public void onEnable() {
    CSRegistry.registry().register(this);
    Bukkit.getPluginManager().registerEvents(new MenuListener(), this);

    // handleInit runs only after startModules, so the modules the settings turned on already
    // exist.
    this.startModules();
    this.handleInit();
  }

  /**
   * Reads the plug-in's files again, restarts its modules, then calls handleReload.
   */
  public void reload() throws CSException {
    // File ids are matched as path prefixes; the trailing separator keeps a folder such as
    // plugins/Shop2 out when this one is plugins/Shop.
    String folder = this.getDataFolder().getAbsolutePath() + File.separator;
    CSRegistry.registry().files().getAll().values().stream()
        .filter(file -> file.getId().startsWith(folder))
        .forEach(ConfigFile::reload);

    // The locale exists only when USE_LOCALE_MODULE was on at enable.
    if (this.locale != null) {
      this.locale.reload();
    }
    this.handleReload();
  }

  @Override
  public void onDisable() {
    // handleDisable runs first, while tasks and databases are still up; then every scheduler task
    // of the plug-in is cancelled, repositories' sweep timers included.
    this.handleDisable();
    this.tasks().cancelAll();

    // Null unless USE_DATABASE_MODULE was on.
    if (this.databases != null) {
      this.databases.close();
    }
    CSRegistry.registry().unregister(this);
  }

  private void startModules() {
    Map<CSPluginSetting, Object> settings = this.getSettings();

    // Modules the settings leave off stay null, and their accessors then return null.
    if (CSPluginSetting.USE_LOCALE_MODULE.get(settings, Boolean.class)) {
      this.locale = new Locale(this);
    }

    if (CSPluginSetting.USE_DATABASE_MODULE.get(settings, Boolean.class)) {
      this.databases = new DatabaseService(this);
      // Databases and statements are made together, so either both exist or neither does.
      this.statements = new StatementService(this);
    }

    // Hooked only when EXTERNAL_HOOKS lists the hook's name exactly.
    if (Arrays.asList(CSPluginSetting.EXTERNAL_HOOKS.get(settings, String[].class)).contains(ProMenusHook.NAME)) {
      ProMenusHook.hook(this);
    }

    // Registered only when PlaceholderAPI is already enabled at this point of enable.
    if (CSPluginSetting.USE_PLACEHOLDER_EXPANSION.get(settings, Boolean.class)
        && Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
      CSPlaceholderExpansion.register(this);
    }
  }

  /**
   * The file of that name in the data folder, first copied from the jar's resource of that name
   * when there is one and the file does not exist yet.
   */
  public ConfigFile<?> getFile(String name) {
    return this.getFile("", name);
  }

  public ConfigFile<?> getFile(String directory, String name) {
    // Jar resources always use '/', while the data folder path uses the platform's separator; an
    // empty directory means the data folder itself.
    String resource = directory.isEmpty() ? name : directory + "/" + name;
    return CSRegistry.registry().files().createFile(
        new File(this.getDataFolder(), directory).getPath(), name, FileHeader.generateHeader(this), this.getResource(resource));
  }

  /**
   * The plug-in's details from the vendor's API, fetched again when fetch is set (null on failure).
   */
  public PluginDetails getDetails(boolean fetch) {
    // Without fetch the last fetched value is returned; a failed fetch replaces it with null.
    if (fetch) {
      this.details = this.connections().fetch("plugin/" + this.getResourceId(), PluginDetails.class);
    }
    return this.details;
  }

  /**
   * The support confirmation from the vendor's API, fetched again when fetch is set.
   */
  public PluginSupportConfirmation getSupportConfirmation(boolean fetch) {
    if (fetch) {
      // Without fetch the last fetched value is returned: null before any fetch, or after one that
      // failed.
      this.supportConfirmation = this.connections().fetch(String.format("support/%s/confirmation?user=%s",
          this.getResourceId(), this.getId()), PluginSupportConfirmation.class);
    }
    return this.supportConfirmation;
  }

  public CSLogger logger() {
    // Logger, commands, tasks and connections are made on first use, whatever the module settings
    // say.
    if (this.logger == null) {
      this.logger = new CSLogger(this.getLogger());
    }
    return this.logger;
  }

  public CommandService commands() {
    if (this.commands == null) {
      this.commands = new CommandService(this);
    }
    return this.commands;
  }

  public TaskService tasks() {
    // onDisable calls tasks(), so the service gets made then even if nothing was ever scheduled.
    if (this.tasks == null) {
      this.tasks = new TaskService(this);
    }
    return this.tasks;
  }

  public Connections connections() {
    if (this.connections == null) {
      this.connections = new Connections(this);
    }
    return this.connections;
  }

  public Locale locale() {
    return this.locale;
  }

  public DatabaseService databases() {
    return this.databases;
  }

  public StatementService statements() {
    return this.statements;
  }
}
