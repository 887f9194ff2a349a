/*
 * Keeps two registries side by side: itself as the "placeholders" service of replacers, and an
 * inner "assignments" service, each with its own log header and per-entry message. replace runs
 * its passes over one string in turn, so each pass sees what the earlier ones wrote; a String
 * param whose value holds "%offline_player_name%" is filled in later by the built-in pass.
 */
package com.jallazo.spigot.lib.placeholders;

import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.placeholders.replacers.BasePlaceholderReplacer;
import com.jallazo.spigot.lib.service.CSService;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

/**
 * The registry's placeholder replacers and assignments. A text gets its String params (%key%)
 * first, then each enabled replacer, then the built-in %offline_player_name%, then '&' colours
 * when asked.
 */
public class PlaceholderReplacer extends CSService<String, BasePlaceholderReplacer> {

  /**
   * An anonymous subclass, so the assignments registry logs its own lines; one is made per
   * PlaceholderReplacer and handed out by assignments().
   */
  private final CSService<String, PlaceholderAssignment> assignments = new CSService<String, PlaceholderAssignment>("assignments") {

    @Override
    protected String getHeaderMessage() {
      return "Registering placeholder assignments";
    }

    @Override
    protected String getRegisterMessage(PlaceholderAssignment assignment) {
      return String.format("Registered the placeholder assignment %s", assignment.getId());
    }
  };

  public PlaceholderReplacer() {
    super("placeholders");
  }

  public CSService<String, PlaceholderAssignment> assignments() {
    return this.assignments;
  }

  /**
   * Null text returns null before params is read; params itself must be non-null, as its methods
   * are called.
   */
  public String replace(String text, boolean colour, Params params) {
    if (text == null) {
      return null;
    }

    // Each key is wrapped as %key%: a param "page" of 2 turns "%page%" into "2", and a null value
    // is written as "null".
    for (Map.Entry<String, Object> param : params.getStringParams().entrySet()) {
      text = text.replace("%" + param.getKey() + "%", String.valueOf(param.getValue()));
    }

    for (BasePlaceholderReplacer replacer : this.getAllEnabled()) {
      text = replacer.replace(text, params);
    }

    OfflinePlayer player = params.getParam(OfflinePlayer.class);
    if (player != null) {
      // String.valueOf writes a null name as the text "null" instead of failing.
      text = text.replace("%offline_player_name%", String.valueOf(player.getName()));
    }

    // Turns '&' codes into the server's colour codes, so "&aHi" shows as green "Hi".
    return colour ? ChatColor.translateAlternateColorCodes('&', text) : text;
  }

  @Override
  protected String getHeaderMessage() {
    return "Registering placeholder replacers";
  }

  @Override
  protected String getRegisterMessage(BasePlaceholderReplacer replacer) {
    return String.format("Registered the placeholder replacer %s", replacer.getId());
  }
}
