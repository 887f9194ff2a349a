package com.jallazo.spigot.lib.service;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.exception.FileParseException;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.plugin.CSPlugin;

import java.util.logging.Level;

/**
 * A service whose values are read from a single config file, registered when the service is built.
 */
public abstract class FileService<K, V extends Identifiable<K>> extends CSService<K, V> implements
    FileBased {

  private String filename;
  private String fileId;

  public FileService(String id, String directory, String filename) {
    super(id);

    this.filename = filename;
    // Creates or fetches the file through the registry at construction, before any parse runs.
    this.fileId = CSRegistry.registry().files().createFile(directory, filename).getId();
  }
  
  /**
   * Creates a new Service.
   * 
   * @param id the id of the service
   */
  public FileService(CSPlugin plugin, String id, String filename) {
    super(id);

    this.filename = filename;
    // Keeps only the file id, so getFile later resolves it through the registry.
    this.fileId = plugin.getFile(filename).getId();

    this.setLogger(plugin.logger());
  }

  /** 
   * Creates a new Service.
   * 
   * @param id the id of the service
   */
  public FileService(CSPlugin plugin, String id, String directory, String filename) {
    super(id);

    this.filename = filename;
    this.fileId = plugin.getFile(directory, filename).getId();

    this.setLogger(plugin.logger());
  }

  /**
   * Parses the keys in the file.
   * 
   * @param clear if all registered values should be removed first
   */
  protected void parse(boolean clear) {
    if (clear) {
      this.removeAll();
    }

    try {
      this.logger().header(Level.INFO, this.getHeaderMessage());
      // Parse errors are logged as warnings and are not thrown, so a bad file leaves the service
      // with whatever it had loaded before.
      this.parseFromFile("", this.getFile());

    } catch (FileParseException e) {
      this.logger().warn(e.getMessage());
    }
  }

  public abstract void parseFromFile(String rootPath, ConfigFile<?> file);

  @Override
  public String getFilename() {
    return this.filename;
  }

  /**
   * Changes only the name that is reported; fileId, and so the file that is read, stays the same.
   */
  protected void setFilename(String name) {
    this.filename = name;
  }
  
  @Override
  public String getFileId() {
    return this.fileId;
  }
}
