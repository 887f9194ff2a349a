/*
 * Links an object to a config file by id; getFile looks that id up in the registry's files.
 */
package com.jallazo.spigot.lib.service;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.file.ConfigFile;

public interface FileBased {

  public String getFilename();

  public String getFileId();

  default public String getRootPath() {
    return "";
  }

  default public ConfigFile<?> getFile() {
    return CSRegistry.registry().files().getById(this.getFileId());
  }
}
