package com.jallazo.spigot.lib.service;

import com.jallazo.spigot.lib.exception.CSException;

/**
 * Reloads state and reports whether it succeeded.
 */
public interface Reloadable {
  
  /** 
   * Reloads the object.
   * 
   * <p>Returns whether the reload was successful.</p>
   * 
   * @return the status
   * 
   */
  public boolean reload() throws CSException;
}
