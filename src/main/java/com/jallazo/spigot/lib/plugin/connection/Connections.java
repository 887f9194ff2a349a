package com.jallazo.spigot.lib.plugin.connection;

import com.google.gson.Gson;
import com.jallazo.spigot.lib.CSRegistrySetting;
import com.jallazo.spigot.lib.connectors.formatter.JsonFormatter;
import com.jallazo.spigot.lib.connectors.rest.RestResponse;
import com.jallazo.spigot.lib.plugin.CSPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

/**
 * A plug-in's requests to the vendor's web API, at the address CSRegistrySetting.VENDOR_API_URL.
 */
public class Connections {

  /**
   * Used for both the connect and the read timeout, in milliseconds: five seconds each.
   */
  private static final int TIMEOUT = 5000;

  private final CSPlugin plugin;

  public Connections(CSPlugin plugin) {
    this.plugin = plugin;
  }

  /**
   * GETs the path below the API's address and reads the JSON body; null on any failure.
   */
  public <T> T fetch(String path, Class<T> type) {
    try {
      HttpURLConnection connection = this.request("GET", path, null);
      // Only 200 counts, so any other 2xx status gives null; a bad URL, no connection, a timeout
      // or a parse error all give null as well.
      return connection.getResponseCode() == 200 ? new JsonFormatter().toObject(read(connection), type) : null;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The page where the player confirms their support for the plug-in.
   */
  public String generateSupportConfirmationUrl(UUID uuid) throws IOException {
    // The resource id and user id are URL-encoded as UTF-8; the uuid goes in as its standard
    // string form.
    return String.format("%s/support/%s/confirm?user=%s&uuid=%s", CSRegistrySetting.VENDOR_API_URL.getStringValue(),
        URLEncoder.encode(this.plugin.getResourceId(), "UTF-8"), URLEncoder.encode(this.plugin.getId(), "UTF-8"), uuid);
  }

  /**
   * POSTs the registration; completes with the answer (whatever its status), or exceptionally
   * when the API cannot be reached.
   */
  public Future<RestResponse> registerSupport(String name, UUID uuid) {
    Map<String, String> body = new LinkedHashMap<>();
    body.put("name", name);
    body.put("uuid", uuid != null ? uuid.toString() : null);
    body.put("user", this.plugin.getId());

    // Runs on the common fork-join pool, not on the server's scheduler; an IOException completes
    // the future exceptionally as UncheckedIOException.
    return CompletableFuture.supplyAsync(() -> {
      try {
        HttpURLConnection connection = this.request("POST", "support/" + this.plugin.getResourceId() + "/register", body);
        // read takes an error status's body from the error stream, so a 4xx or 5xx answer still
        // completes normally.
        return new RestResponse(connection, read(connection));
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }

  /**
   * Tells the API that the plug-in runs, without waiting for the answer.
   */
  public void addConnection() {
    Map<String, String> body = new LinkedHashMap<>();
    body.put("user", this.plugin.getId());

    this.plugin.tasks().runAsync(() -> {
      try {
        // Reading the status is what completes the request; the answer itself is discarded.
        this.request("POST", "plugin/" + this.plugin.getResourceId() + "/connection", body).getResponseCode();
      } catch (IOException ignored) {
        // Nothing waits for it
      }
    });
  }

  private HttpURLConnection request(String method, String path, Object body) throws IOException {
    // The path is appended after a '/', so paths are given without a leading one.
    URL url = new URL(CSRegistrySetting.VENDOR_API_URL.getStringValue() + "/" + path);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setRequestMethod(method);
    connection.setConnectTimeout(TIMEOUT);
    connection.setReadTimeout(TIMEOUT);

    if (body != null) {
      // A body is sent only when one is given, as UTF-8 JSON, and its stream is closed before the
      // status is read.
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
      }
    }
    return connection;
  }

  /**
   * The body, from the error stream when the status is not 2xx.
   */
  private static String read(HttpURLConnection connection) throws IOException {
    int status = connection.getResponseCode();
    // getErrorStream can be null, for example when the server sent no body.
    InputStream in = status >= 200 && status < 300 ? connection.getInputStream() : connection.getErrorStream();
    if (in == null) {
      return "";
    }
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      // Line endings come back as \n, and the last one is dropped.
      return reader.lines().collect(Collectors.joining("\n"));
    }
  }
}
