package com.jallazo.spigot.lib.service;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.exception.FileParseException;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.Directory;
import com.jallazo.spigot.lib.file.FileHeader;
import com.jallazo.spigot.lib.file.FileParsable;
import com.jallazo.spigot.lib.plugin.CSPlugin;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * Loads one value per config file in a directory, using the file name without its extension as the
 * id.
 */
public abstract class DirectoryService<V extends Identifiable<String> & FileParsable>
    extends CSService<String, V> {

  private CSPlugin plugin;

  private String directory;
  private Class<V> valueClass;
  
  /**
   * This constructor leaves plugin unset, and the default files header is generated from that null
   * plugin.
   */
  public DirectoryService(String id, String directory, Class<V> valueClass) {
    super(id);

    this.directory = directory;
    this.valueClass = valueClass;
  }
  
  /**
   * Creates a new Service.
   * 
   * @param id the id of the service
   */
  public DirectoryService(CSPlugin plugin, String id, String directoryName, Class<V> valueClass) {
    super(id);

    this.plugin = plugin;
    // For example, a data folder of plugins/X and a directoryName of kits gives plugins/X/kits.
    this.directory = plugin.getDataFolder() + File.separator + directoryName;
    this.valueClass = valueClass;

    this.setLogger(plugin.logger());
  }

  /**
   * Gets the default files present within the jar.
   * 
   * @return the mapping of filenames to the default input stream
   */
  public abstract Map<String, InputStream> getDefaultResources();

  /**
   * Parses the config files in the directory.
   * 
   * @param clear if all registered values should be removed first
   */
  protected void parse(boolean clear) {
    if (clear) {
      this.removeAll();
    }

    // Logged directly instead of through header() so that subclasses overriding header do not
    // change it.
    this.logger().header(Level.INFO, this.getHeaderMessage());

    File directoryPath = new File(this.getDirectory());
    // Makes sure the folder exists before it is listed, so the first run falls through to the
    // default files.
    directoryPath.mkdirs();

    // Collect the config files in the directory
    Set<ConfigFile> files = Directory.getConfigFiles(directoryPath, true);

    // If empty add default files from jar
    if (files.isEmpty()) {
      // Defaults are copied only when the directory holds no config files at all, so deleting one
      // file never brings its default back.
      List<String> header = FileHeader.generateHeader(this.plugin);
      this.getDefaultResources().entrySet().forEach(entry ->
      files.add(CSRegistry.registry().files().createFile(
          this.getDirectory(), entry.getKey(), header, entry.getValue()))
          );
    }

    // Now parse
    files.forEach(file -> {
      if (file == null) {
        return;
      }

      try {       
        String filename = file.getFilename();
        // A name without a dot makes lastIndexOf return -1 and substring throw, and that exception
        // is not caught by the FileParseException handler.
        String id = filename.substring(0, filename.lastIndexOf("."));

        this.register(CSRegistry.registry().files().parser().parse("", file, this.valueClass, id));

      } catch (FileParseException e) {
        // A file that fails to parse is logged and skipped, so the other files still load.
        this.logger().error(e.getMessage());
      }
    });

    // Log if nothing was loaded
    if (this.getAll().isEmpty()) {
      // Checks the whole registry, so with clear false, values left over from earlier loads hide
      // this message.
      this.logger().info("No %s configs found to load in the %s directory", this.getId(), this.getDirectory());
      return;
    }
  }

  /**
   * Gets the directory the config files exist in.
   *
   * @return the directory where files are located
   */
  public String getDirectory() {
    return this.directory;
  }

}
