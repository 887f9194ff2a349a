package com.jallazo.spigot.lib.compatibility;

import java.util.Arrays;

/**
 * Legacy material names whose data value names a modern material: the colour of that value
 * before the name (WOOL with data 14 is RED_WOOL).
 */
public enum MaterialVariant {
  WOOL,
  STAINED_GLASS_PANE;

  private static final String[] COLOURS = {"WHITE", "ORANGE", "MAGENTA", "LIGHT_BLUE", "YELLOW",
      "LIME", "PINK", "GRAY", "LIGHT_GRAY", "CYAN", "PURPLE", "BLUE", "BROWN", "GREEN", "RED", "BLACK"};

  /**
   * The name must match exactly, case included; any other legacy name gives null.
   */
  public static MaterialVariant getVariant(String legacy) {
    return Arrays.stream(values()).filter(variant -> variant.name().equals(legacy)).findFirst().orElse(null);
  }

  /**
   * The data value indexes COLOURS: 14 gives "RED_WOOL", and anything outside 0 to 15 gives null.
   */
  public String getVariant(int data) {
    return data >= 0 && data < COLOURS.length ? COLOURS[data] + "_" + name() : null;
  }
}
