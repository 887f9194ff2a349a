/*
 * A status code and message with getters only; nothing here sets them, so unset fields read as 0
 * and null.
 */
package com.jallazo.spigot.lib.plugin.connection.objects;

/**
 * The vendor API's error body.
 */
public class ConnectionError {

  private int statusCode;
  private String message;

  public int getStatusCode() {
    return this.statusCode;
  }

  public String getMessage() {
    return this.message;
  }
}
