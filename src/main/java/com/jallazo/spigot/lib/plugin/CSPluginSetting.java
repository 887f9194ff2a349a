/*
 * Each constant carries the class its value must have and a default, reported through
 * getValueClass and getDefaultValue. CSPlugin reads the module switches and EXTERNAL_HOOKS through
 * get on the map that getSettings returns.
 */
package com.jallazo.spigot.lib.plugin;

import com.jallazo.spigot.lib.service.ObjectEntry;

/**
 * What a plug-in tells the library in getSettings: which modules to start, and about itself.
 */
public enum CSPluginSetting implements ObjectEntry<CSPluginSetting> {

  INCLUDES_LIBRARY(Boolean.class, false),
  LIBRARY_VERSION(String.class, null),
  /**
   * The default empty array names no hooks, so no hook is started by default.
   */
  EXTERNAL_HOOKS(String[].class, new String[0]),
  USE_DATABASE_MODULE(Boolean.class, false),
  USE_LOCALE_MODULE(Boolean.class, false),
  USE_PLACEHOLDER_EXPANSION(Boolean.class, false),
  DOCUMENTATION_URL(String.class, null);

  private final Class<?> valueClass;
  private final Object defaultValue;

  CSPluginSetting(Class<?> valueClass, Object defaultValue) {
    this.valueClass = valueClass;
    this.defaultValue = defaultValue;
  }

  @Override
  public Class<?> getValueClass() {
    return this.valueClass;
  }

  @Override
  public Object getDefaultValue() {
    return this.defaultValue;
  }
}
