/*
 * Subclasses fill in handleReplace, mostly by calling strReplace once per key, which builds the
 * full placeholder from the replacer's own id. replace guards handleReplace: when
 * params.hasRequiredParams rejects the listed classes, the text comes back unchanged. The silent
 * flag is only stored and reported here.
 */
package com.jallazo.spigot.lib.placeholders.replacers;

import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.service.Enableable;
import com.jallazo.spigot.lib.service.Identifiable;
import com.jallazo.spigot.lib.service.Silent;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Replaces the placeholders %<id>_<key>% of a text; it runs only when the params hold every
 * required class.
 */
public abstract class BasePlaceholderReplacer implements Identifiable<String>, Enableable, Silent {

  private final String id;
  private final boolean enabled;
  private final boolean silent;
  /**
   * Varargs, so a replacer built with no classes gets an empty array.
   */
  private final Class<?>[] requiredParams;

  public BasePlaceholderReplacer(String id, boolean enabled, boolean silent, Class<?>... requiredParams) {
    this.id = id;
    this.enabled = enabled;
    this.silent = silent;
    this.requiredParams = requiredParams;
  }

  @Override
  public String getId() {
    return this.id;
  }

  @Override
  public boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public boolean isSilent() {
    return this.silent;
  }

  public String replace(String text, Params params) {
    // The cast hands the array over as the varargs array itself, not as one element holding the
    // array.
    return params.hasRequiredParams((Object[]) this.requiredParams) ? this.handleReplace(text, params) : text;
  }

  public abstract String handleReplace(String text, Params params);

  /**
   * Replaces %<id>_<key>% with the value; a collection's values are joined by line breaks.
   */
  protected String strReplace(String text, String key, Object value) {
    // Id "dailybonus" and key "leaderboard_1_name" give "%dailybonus_leaderboard_1_name%".
    String placeholder = "%" + this.id + "_" + key + "%";
    // Returning early skips building the replacement when the placeholder is absent; null text
    // stays null.
    if (text == null || !text.contains(placeholder)) {
      return text;
    }

    // A list [a, b] becomes "a\nb", an empty collection becomes "", and a null value becomes
    // "null".
    String replacement = value instanceof Collection
        ? ((Collection<?>) value).stream().map(String::valueOf).collect(Collectors.joining("\n"))
        : String.valueOf(value);
    return text.replace(placeholder, replacement);
  }
}
