package com.jallazo.spigot.lib.connectors.rest;

import java.net.HttpURLConnection;

/**
 * An answered request: the connection (for its status) and the body.
 */
public class RestResponse {

  private final HttpURLConnection connection;
  private final String result;

  /**
   * The body is held as one string; the status is read from the connection.
   */
  public RestResponse(HttpURLConnection connection, String result) {
    this.connection = connection;
    this.result = result;
  }

  public HttpURLConnection getConnection() {
    return this.connection;
  }

  public String getResult() {
    return this.result;
  }
}
