// Stand-in for PlaceholderAPI's PlaceholderAPIPlugin: the plug-in, holding the registered expansions.
package me.clip.placeholderapi;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.plugin.java.JavaPlugin;

public final class PlaceholderAPIPlugin extends JavaPlugin {
  private static volatile PlaceholderAPIPlugin instance;
  private final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();

  /** The last enabled instance (null before any). */
  public static PlaceholderAPIPlugin getInstance() { return instance; }

  @Override public void onEnable() { instance = this; }
  @Override public void onDisable() { expansions.clear(); }

  /** Stand-in only: the registered expansion with this identifier (ignoring case), or null. */
  public PlaceholderExpansion getExpansion(String identifier) {
    return expansions.get(identifier.toLowerCase(Locale.ROOT));
  }

  /** Stand-in only: the identifiers of the registered expansions. */
  public Set<String> getIdentifiers() {
    Set<String> ids = new LinkedHashSet<>();
    for (PlaceholderExpansion e : expansions.values()) ids.add(e.getIdentifier());
    return ids;
  }

  boolean register(PlaceholderExpansion e) {
    if (!isEnabled() || !e.canRegister()) return false;
    expansions.put(e.getIdentifier().toLowerCase(Locale.ROOT), e);
    return true;
  }

  boolean unregister(PlaceholderExpansion e) {
    return expansions.remove(e.getIdentifier().toLowerCase(Locale.ROOT), e);
  }
}
