package com.jallazo.spigot.lib.file;

import com.jallazo.spigot.lib.service.Priority;

/**
 * Reads an object from a config section. Registered instances serve the file parser as prototypes.
 */
public interface FileParsable<T> extends Priority {

  public Class<T> getResultClass();

  public boolean isParsable(String path, ConfigFile<?> file);

  public T parseFromFile(String path, ConfigFile<?> file);

  /**
   * Null or empty parts are dropped, as in FilePath.build.
   */
  default public String buildPath(String... parts) {
    return FilePath.build(parts);
  }

  /**
   * True only when every field under the path holds a value; with no fields given, true.
   */
  default public boolean hasFields(String path, ConfigFile<?> file, String... fields) {
    for (String field : fields) {
      if (file.get(this.buildPath(path, field)) == null) {
        return false;
      }
    }
    return true;
  }
}
