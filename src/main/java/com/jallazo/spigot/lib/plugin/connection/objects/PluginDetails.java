package com.jallazo.spigot.lib.plugin.connection.objects;

/**
 * The vendor API's details of a plug-in.
 */
public class PluginDetails {

  /**
   * Set only when the API's answer is deserialised; null when it has no version.
   */
  private String version;

  public String getVersion() {
    return this.version;
  }
}
