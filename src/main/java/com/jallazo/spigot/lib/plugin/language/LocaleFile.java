package com.jallazo.spigot.lib.plugin.language;

import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.FileParsable;
import com.jallazo.spigot.lib.service.Identifiable;

/**
 * One locale's file, such as locale/en_us.yml; its id is the locale. Each message id is one flat
 * key of the file.
 */
public class LocaleFile implements Identifiable<String>, FileParsable<LocaleFile> {

  private final String id;
  private ConfigFile<?> file;

  public LocaleFile(String id) {
    this.id = id;
  }

  @Override
  public String getId() {
    return this.id;
  }

  public ConfigFile<?> getFile() {
    return this.file;
  }

  @Override
  public Class<LocaleFile> getResultClass() {
    return LocaleFile.class;
  }

  @Override
  public int getPriority() {
    return 1000;
  }

  @Override
  public boolean isParsable(String path, ConfigFile<?> file) {
    // Every file in the locale folder counts as a locale file.
    return true;
  }

  @Override
  public LocaleFile parseFromFile(String path, ConfigFile<?> file) {
    // Only the file is kept; values are read from it at lookup time. This same object is returned,
    // filled in, not a new one.
    this.file = file;
    return this;
  }
}
