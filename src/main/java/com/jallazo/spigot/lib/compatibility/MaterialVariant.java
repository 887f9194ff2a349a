package com.jallazo.spigot.lib.compatibility;

/**
 * Legacy material names whose data value names a modern material.
 */
public enum MaterialVariant {
  ;

  public static MaterialVariant getVariant(String legacy) {
    throw new UnsupportedOperationException("TODO");
  }

  public String getVariant(int data) {
    throw new UnsupportedOperationException("TODO");
  }
}
