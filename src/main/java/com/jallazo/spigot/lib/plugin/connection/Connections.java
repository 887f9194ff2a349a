package com.jallazo.spigot.lib.plugin.connection;

import com.jallazo.spigot.lib.connectors.rest.RestResponse;
import com.jallazo.spigot.lib.plugin.CSPlugin;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Future;

/**
 * A plug-in's requests to the vendor's web API, at the address CSRegistrySetting.VENDOR_API_URL.
 */
public class Connections {

  private final CSPlugin plugin;

  public Connections(CSPlugin plugin) {
    this.plugin = plugin;
  }

  /**
   * GETs the path below the API's address and reads the JSON body; null on any failure.
   */
  public <T> T fetch(String path, Class<T> type) {
    throw new UnsupportedOperationException("TODO");
  }

  public String generateSupportConfirmationUrl(UUID uuid) throws IOException {
    throw new UnsupportedOperationException("TODO");
  }

  public Future<RestResponse> registerSupport(String name, UUID uuid) {
    throw new UnsupportedOperationException("TODO");
  }

  public void addConnection() {
    throw new UnsupportedOperationException("TODO");
  }
}
