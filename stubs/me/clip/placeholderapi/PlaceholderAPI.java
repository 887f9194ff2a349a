// Stand-in for PlaceholderAPI's static API class PlaceholderAPI.
package me.clip.placeholderapi;

import java.util.*;
import java.util.regex.*;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {
  private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

  private PlaceholderAPI() {}

  private static PlaceholderAPIPlugin enabled() {
    PlaceholderAPIPlugin papi = PlaceholderAPIPlugin.getInstance();
    return papi != null && papi.isEnabled() ? papi : null;
  }

  public static String setPlaceholders(OfflinePlayer player, String text) {
    if (text == null || enabled() == null) return text;
    Matcher m = PLACEHOLDER.matcher(text);
    StringBuffer out = new StringBuffer();
    while (m.find()) {
      PlaceholderExpansion e = getExpansion(m.group(1));
      String value = e == null ? null : e.onRequest(player, m.group(2));
      m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
    }
    return m.appendTail(out).toString();
  }

  public static boolean isRegistered(String identifier) { return getExpansion(identifier) != null; }

  public static Set<String> getRegisteredIdentifiers() {
    return enabled() == null ? Collections.<String>emptySet() : enabled().getIdentifiers();
  }

  /** Stand-in only: the registered expansion with this identifier (ignoring case), or null. */
  public static PlaceholderExpansion getExpansion(String identifier) {
    return enabled() == null ? null : enabled().getExpansion(identifier);
  }

  public static boolean registerExpansion(PlaceholderExpansion e) { return enabled() != null && enabled().register(e); }
  public static boolean unregisterExpansion(PlaceholderExpansion e) { return enabled() != null && enabled().unregister(e); }
}
