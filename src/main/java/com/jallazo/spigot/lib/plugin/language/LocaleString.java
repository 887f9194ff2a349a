/*
 * A one-text locale message; Locale.getMessage builds one from any non-list value through
 * toString.
 */
package com.jallazo.spigot.lib.plugin.language;

public class LocaleString implements LocaleEntry<String> {

  private final String id;
  private final String value;

  public LocaleString(String id, String value) {
    this.id = id;
    this.value = value;
  }

  @Override
  public String getId() {
    return this.id;
  }

  @Override
  public String getValue() {
    return this.value;
  }
}
