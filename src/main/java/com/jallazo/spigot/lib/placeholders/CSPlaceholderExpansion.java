/*
 * Registers a PlaceholderAPI expansion for one plug-in and answers its requests by trying that
 * plug-in's enabled external replacers in turn. A request is rebuilt into the full
 * %identifier_params% placeholder. It is offered to each replacer along with params holding the
 * plug-in and the player. The first replacer whose output differs from its input wins, and when
 * none changes it the answer is null.
 */
package com.jallazo.spigot.lib.placeholders;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.placeholders.replacers.ExternalPlaceholderReplacer;
import com.jallazo.spigot.lib.plugin.CSPlugin;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/**
 * Offers a plug-in's external placeholder replacers to other plug-ins through PlaceholderAPI,
 * under the plug-in's name in lower case.
 */
public class CSPlaceholderExpansion extends PlaceholderExpansion {

  private final CSPlugin plugin;

  private CSPlaceholderExpansion(CSPlugin plugin) {
    this.plugin = plugin;
  }

  public static void register(CSPlugin plugin) {
    if (new CSPlaceholderExpansion(plugin).register()) {
      plugin.logger().info("Registered the PlaceholderAPI expansion %s", plugin.getName().toLowerCase());
    }
  }

  @Override
  public String getIdentifier() {
    return this.plugin.getName().toLowerCase();
  }

  @Override
  public String getAuthor() {
    return String.join(", ", this.plugin.getDescription().getAuthors());
  }

  @Override
  public String getVersion() {
    return this.plugin.getDescription().getVersion();
  }

  @Override
  public boolean persist() {
    // Keeps the expansion registered when PlaceholderAPI reloads.
    return true;
  }

  @Override
  public List<String> getPlaceholders() {
    // Each name joins the replacer's id and one of its keys; for example, id stats with key kills
    // gives %stats_kills%.
    return this.replacers()
        .flatMap(replacer -> replacer.getKeys().stream().map(key -> "%" + replacer.getId() + "_" + key + "%"))
        .collect(Collectors.toList());
  }

  @Override
  public String onRequest(OfflinePlayer player, String params) {
    String placeholder = "%" + this.getIdentifier() + "_" + params + "%";
    // The player can be null; addParam skips a null value, so the params then hold only the
    // plug-in.
    Params replaceParams = new Params(this.plugin, player);

    // A replacer that does not know the placeholder returns it unchanged, and the filter skips it
    // for that reason.
    return this.replacers()
        .map(replacer -> replacer.replace(placeholder, replaceParams))
        .filter(result -> !result.equals(placeholder))
        .findFirst()
        .orElse(null);
  }

  /**
   * The replacers are read again on every call, so replacers enabled or disabled later are picked
   * up. Only those belonging to this plug-in instance are kept.
   */
  private Stream<ExternalPlaceholderReplacer> replacers() {
    return CSRegistry.registry().replacer().getAllEnabled().stream()
        .filter(replacer -> replacer instanceof ExternalPlaceholderReplacer)
        .map(replacer -> (ExternalPlaceholderReplacer) replacer)
        .filter(replacer -> replacer.getPlugin() == this.plugin);
  }
}
