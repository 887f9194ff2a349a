/*
 * A locale message made of lines, as Locale.getMessage builds it from a list value; the list is
 * kept as given, not copied.
 */
package com.jallazo.spigot.lib.plugin.language;

import java.util.List;

public class LocaleList implements LocaleEntry<List<String>> {

  private final String id;
  private final List<String> value;

  public LocaleList(String id, List<String> value) {
    this.id = id;
    this.value = value;
  }

  @Override
  public String getId() {
    return this.id;
  }

  @Override
  public List<String> getValue() {
    return this.value;
  }
}
