/*
 * Implementers are silent by default, so registering them logs nothing.
 */
package com.jallazo.spigot.lib.service;

public interface Silent {
  
  default public boolean isSilent() {
    return true;
  }
}
