package com.jallazo.spigot.lib.placeholders.replacers;

import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.plugin.PluginBased;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A replacer whose placeholders are offered to other plug-ins through PlaceholderAPI. Its keys are
 * the ones strReplace meets while findKeys runs a searching pass.
 */
public abstract class ExternalPlaceholderReplacer extends BasePlaceholderReplacer implements PluginBased<CSPlugin> {

  private final CSPlugin plugin;
  private final Set<String> foundKeys = new LinkedHashSet<>();
  /**
   * Set only inside getKeys; while set, every key strReplace is called with is recorded.
   */
  private boolean searching;

  public ExternalPlaceholderReplacer(CSPlugin plugin, String id, boolean enabled, boolean silent) {
    super(id, enabled, silent);
    this.plugin = plugin;
  }

  @Override
  public CSPlugin getPlugin() {
    return this.plugin;
  }

  public boolean isSearching() {
    return this.searching;
  }

  public abstract Set<String> findKeys();

  /**
   * The replacer's keys: what findKeys returns and what its searching pass met.
   */
  public synchronized Set<String> getKeys() {
    // Cleared first so keys from an earlier pass do not carry over; synchronized so two passes
    // never share the set.
    this.foundKeys.clear();
    this.searching = true;
    try {
      Set<String> keys = new LinkedHashSet<>(this.findKeys());
      keys.addAll(this.foundKeys);
      return keys;
    } finally {
      this.searching = false;
    }
  }

  @Override
  protected String strReplace(String text, String key, Object value) {
    if (this.searching) {
      // Recorded even when the text lacks the placeholder, so a searching pass over any text still
      // lists the key.
      this.foundKeys.add(key);
    }
    return super.strReplace(text, key, value);
  }
}
