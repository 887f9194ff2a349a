package com.jallazo.spigot.lib.plugin;

import com.jallazo.spigot.lib.logging.CSLogger;

/**
 * Belongs to a plug-in and logs through its logger.
 */
public interface PluginBased<T extends CSPlugin> {

  public T getPlugin();

  /**
   * Every call asks the plug-in, which makes its logger on first use.
   */
  default public CSLogger logger() {
    return this.getPlugin().logger();
  }
}
