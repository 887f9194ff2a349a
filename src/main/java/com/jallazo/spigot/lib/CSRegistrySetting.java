/*
 * Lists the library-wide settings, each a config path with a default whose class fixes the value
 * type (Integer, Boolean or String); values are read live from the settings of whichever registry
 * is current.
 */
package com.jallazo.spigot.lib;

import com.jallazo.spigot.lib.file.DefaultConfigEntry;

/**
 * The library's own settings, shared by every plug-in that includes it and read from the
 * registry's config file.
 */
public enum CSRegistrySetting implements DefaultConfigEntry {

  CREATOR_TIMEOUT("creator_timeout", 30000),
  CHECK_FOR_SUPPORT("check_for_support", true),
  LOCALE("locale", "en_us"),
  VENDOR_API_URL("vendor_api_url", "https://api.vendor-studio.example/api/v1");

  private final String path;
  private final Object defaultValue;

  CSRegistrySetting(String path, Object defaultValue) {
    this.path = path;
    this.defaultValue = defaultValue;
  }

  @Override
  public String getId() {
    return this.path;
  }

  @Override
  public Object getValue() {
    // Looks the entry up by path on each call rather than caching it.
    return CSRegistry.registry().settings().getById(this.getId()).getValue();
  }

  @Override
  public Class<?> getValueClass() {
    return this.defaultValue.getClass();
  }

  @Override
  public Object getDefaultValue() {
    return this.defaultValue;
  }
}
