package com.jallazo.spigot.lib.file;

import com.jallazo.spigot.lib.service.Priority;

/**
 * Writes an object into a config section and returns the file, so saveContents can follow.
 */
public interface FileWriteable extends Priority {

  /**
   * Returns the file it wrote to, so calls can chain into saving.
   */
  public ConfigFile<?> writeToFile(String path, ConfigFile<?> file);
}
