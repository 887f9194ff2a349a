/*
 * Parses JSON text into an instance of the given class with one Gson instance kept per formatter.
 */
package com.jallazo.spigot.lib.connectors.formatter;

import com.google.gson.Gson;

public class JsonFormatter {

  private final Gson gson = new Gson();

  public <T> T toObject(String json, Class<T> type) {
    return this.gson.fromJson(json, type);
  }
}
