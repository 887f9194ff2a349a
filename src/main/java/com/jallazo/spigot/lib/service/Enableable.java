/*
 * Reports whether an object is on; getAllEnabled drops those returning false.
 */
package com.jallazo.spigot.lib.service;

public interface Enableable {
  
  public boolean isEnabled();
}
