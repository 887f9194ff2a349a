// Stand-in for Bukkit's PluginDescriptionFile: the parsed plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
  private final String name, version, main, description;
  private final List<String> authors, depend, softDepend;
  private final Map<String, Map<String, Object>> commands, permissions;

  public PluginDescriptionFile(InputStream stream) {
    this((Map<?, ?>) new Yaml().load(stream));
  }

  public PluginDescriptionFile(String name, String version, String main) {
    this(fields(name, version, main));
  }

  private static Map<String, String> fields(String name, String version, String main) {
    Map<String, String> m = new HashMap<>();
    m.put("name", name);
    m.put("version", version);
    m.put("main", main);
    return m;
  }

  private PluginDescriptionFile(Map<?, ?> map) {
    if (map == null) map = Collections.emptyMap();
    name = required(map, "name");
    version = required(map, "version");
    main = required(map, "main");
    description = map.get("description") == null ? null : map.get("description").toString();
    authors = list(map.get("author"));
    authors.addAll(list(map.get("authors")));
    depend = list(map.get("depend"));
    softDepend = list(map.get("softdepend"));
    commands = sections(map.get("commands"));
    permissions = sections(map.get("permissions"));
  }

  public String getName() { return name; }
  public String getVersion() { return version; }
  public String getMain() { return main; }
  public String getDescription() { return description; }
  public List<String> getAuthors() { return authors; }
  public List<String> getDepend() { return depend; }
  public List<String> getSoftDepend() { return softDepend; }
  public Map<String, Map<String, Object>> getCommands() { return commands; }
  public Map<String, Map<String, Object>> getPermissions() { return permissions; }

  private static String required(Map<?, ?> map, String key) {
    Object v = map.get(key);
    if (v == null) throw new IllegalArgumentException("plugin.yml: '" + key + "' is not defined");
    return v.toString();
  }

  private static List<String> list(Object v) {
    List<String> out = new ArrayList<>();
    if (v instanceof List) for (Object o : (List<?>) v) out.add(String.valueOf(o));
    else if (v != null) out.add(v.toString());
    return out;
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Map<String, Object>> sections(Object v) {
    Map<String, Map<String, Object>> out = new LinkedHashMap<>();
    if (v instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
      out.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? (Map<String, Object>) e.getValue() : new LinkedHashMap<>());
    }
    return out;
  }
}
