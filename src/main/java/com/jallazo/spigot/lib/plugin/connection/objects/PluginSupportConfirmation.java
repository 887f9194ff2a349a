package com.jallazo.spigot.lib.plugin.connection.objects;

/**
 * The vendor API's answer whether support is confirmed for a version.
 */
public class PluginSupportConfirmation {

  private String version;
  /**
   * False when the answer lacks the field, the same as an unconfirmed version.
   */
  private boolean confirmed;

  public String getVersion() {
    return this.version;
  }

  public boolean isConfirmed() {
    return this.confirmed;
  }
}
