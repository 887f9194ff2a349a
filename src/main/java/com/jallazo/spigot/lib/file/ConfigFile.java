/*
 * Holds a YAML file as a tree of nested maps. The constructor reads it through reload. The getters
 * walk the tree with find, and set changes it only in memory. saveContents writes the header lines
 * as comments, then the tree. Nothing reaches disk until saveContents runs, and a later reload
 * drops unsaved changes.
 */
package com.jallazo.spigot.lib.file;

import com.jallazo.spigot.lib.exception.CSException;
import com.jallazo.spigot.lib.service.Identifiable;
import com.jallazo.spigot.lib.service.Reloadable;
import com.jallazo.spigot.lib.service.Silent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file on disk, read through SnakeYAML; T is the type of the values it holds. Paths are
 * dotted: a key that itself holds dots (as in the locale files) is found before nested sections.
 * The id is the file's absolute path.
 */
public class ConfigFile<T> implements Identifiable<String>, Reloadable, Silent {

  private final File file;
  private final List<String> header;
  private Map<String, Object> contents = new LinkedHashMap<>();

  public ConfigFile(File file, List<String> header) {
    this.file = file;
    this.header = header;
    this.reload();
  }

  @Override
  public String getId() {
    return this.file.getAbsolutePath();
  }

  public String getFilename() {
    return this.file.getName();
  }

  /**
   * Reads the file again from disk; a missing or empty file gives an empty config.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean reload() {
    if (!this.file.exists()) {
      this.contents = new LinkedHashMap<>();
      return true;
    }

    try (Reader reader = new InputStreamReader(new FileInputStream(this.file), StandardCharsets.UTF_8)) {
      Object loaded = new Yaml().load(reader);
      // A document whose top is a scalar or a list, or an empty file where load gives null,
      // becomes an empty config.
      this.contents = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
      return true;
    } catch (IOException | RuntimeException e) {
      // SnakeYAML reports bad syntax with unchecked exceptions, so RuntimeException is caught
      // beside IOException and wrapped with the file's path.
      throw new CSException("Unable to read the file %s", e, this.getId());
    }
  }

  public Object get(String path) {
    return find(this.contents, path);
  }

  public String getString(String path) {
    Object value = this.get(path);
    return value != null ? value.toString() : null;
  }

  public boolean getBoolean(String path) {
    Object value = this.get(path);
    // A missing key gives String.valueOf(null), the text "null", which parses as false; the text
    // "TRUE" parses as true.
    return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
  }

  public int getInt(String path) {
    Object value = this.get(path);
    // Anything that is not a Number, including numeric text such as "5" or a missing key, gives 0.
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public List<String> getStringList(String path) {
    Object value = this.get(path);
    if (value instanceof List) {
      return ((List<?>) value).stream().map(String::valueOf).collect(Collectors.toList());
    }
    // A single value becomes a one-element list and a missing one an empty list; both are new
    // mutable lists.
    return value != null ? new ArrayList<>(Collections.singletonList(value.toString())) : new ArrayList<>();
  }

  /**
   * The keys of the section at path (the root for ""), or null when there is no section.
   */
  @SuppressWarnings("unchecked")
  public Set<String> getKeys(String path) {
    // The Map check makes a scalar at the path give null, the same as no key at all.
    Object section = path.isEmpty() ? this.contents : this.get(path);
    return section instanceof Map ? new LinkedHashSet<>(((Map<String, Object>) section).keySet()) : null;
  }

  /**
   * Sets the value, making the sections on the way; null removes the key.
   */
  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    Map<String, Object> section = this.contents;
    // Unlike find, set always splits on dots, so set("a.b.c", 1) writes c inside b inside a; a key
    // that itself holds dots cannot be set in one piece.
    String[] parts = path.split("\\.");
    for (int index = 0; index < parts.length - 1; index++) {
      Object child = section.get(parts[index]);
      // A scalar or list in the way is replaced by a new empty section, and its old value is lost.
      if (!(child instanceof Map)) {
        child = new LinkedHashMap<String, Object>();
        section.put(parts[index], child);
      }
      section = (Map<String, Object>) child;
    }

    if (value == null) {
      section.remove(parts[parts.length - 1]);
    } else {
      section.put(parts[parts.length - 1], value);
    }
  }

  /**
   * Writes the header and the contents to disk.
   */
  public void saveContents() {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);

    try {
      // getAbsoluteFile comes first, so a bare file name still has a parent folder to create.
      Files.createDirectories(this.file.getAbsoluteFile().getParentFile().toPath());
      try (Writer writer = new OutputStreamWriter(Files.newOutputStream(this.file.toPath()), StandardCharsets.UTF_8)) {
        for (String line : this.header) {
          writer.write("# " + line + System.lineSeparator());
        }
        // An empty config writes only the header lines.
        if (!this.contents.isEmpty()) {
          new Yaml(options).dump(this.contents, writer);
        }
      }
    } catch (IOException e) {
      throw new CSException("Unable to save the file %s", e, this.getId());
    }
  }

  @SuppressWarnings("unchecked")
  private static Object find(Map<String, Object> section, String path) {
    // The whole remaining path is tried as one key first. Then each dot, from the left, splits the
    // path into a section key and a rest searched inside that section. For "messages.player.join",
    // where messages holds the key "player.join", the full key misses, "messages" is a map, and
    // "player.join" is found whole inside it.
    if (section.containsKey(path)) {
      return section.get(path);
    }

    for (int index = path.indexOf('.'); index >= 0; index = path.indexOf('.', index + 1)) {
      Object child = section.get(path.substring(0, index));
      if (child instanceof Map) {
        Object value = find((Map<String, Object>) child, path.substring(index + 1));
        // A null from one split falls through to the next, longer prefix, so a key holding null
        // ends the same as a missing key.
        if (value != null) {
          return value;
        }
      }
    }
    return null;
  }
}
