package com.jallazo.spigot.lib.file;

import java.util.Arrays;
import java.util.stream.Collectors;

public class FilePath {

  /**
   * Joins the non-empty parts with '.', so ("", "rewards", "a") gives "rewards.a".
   */
  public static String build(String... parts) {
    // Null parts are dropped too, so a null base path yields the bare key.
    return Arrays.stream(parts)
        .filter(part -> part != null && !part.isEmpty())
        .collect(Collectors.joining("."));
  }
}
