/*
 * Walks a directory and turns each .yml file found into a ConfigFile that the shared file registry
 * creates and registers, gathering them into one set.
 */
package com.jallazo.spigot.lib.file;

import com.jallazo.spigot.lib.CSRegistry;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Directory {

  /**
   * Loads every .yml file of the directory, and of its sub-directories when recursive is set.
   */
  public static Set<ConfigFile> getConfigFiles(File directory, boolean recursive) {
    Set<ConfigFile> files = new HashSet<>();
    File[] children = directory.listFiles();
    // listFiles gives null when the path is not a directory or cannot be read, and an empty set is
    // returned then.
    if (children == null) {
      return files;
    }

    for (File child : children) {
      if (child.isDirectory() && recursive) {
        files.addAll(getConfigFiles(child, true));
      } else if (child.isFile() && child.getName().endsWith(".yml")) {
        // The file is read from the directory being walked, which in a recursive call is the
        // sub-directory.
        files.add(CSRegistry.registry().files().createFile(directory.getPath(), child.getName()));
      }
    }
    return files;
  }
}
