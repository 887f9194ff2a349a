package com.jallazo.spigot.lib.file;

/**
 * A config entry whose default is written to the file when the path is missing.
 */
public interface DefaultConfigEntry extends ConfigEntry {

  /**
   * The value written at this entry's path when the file lacks the path.
   */
  public Object getDefaultValue();
}
