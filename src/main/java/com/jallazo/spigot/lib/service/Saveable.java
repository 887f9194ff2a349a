/*
 * Declares save, which returns a Saveable rather than nothing.
 */
package com.jallazo.spigot.lib.service;

public interface Saveable {
  
  public Saveable save();
}
