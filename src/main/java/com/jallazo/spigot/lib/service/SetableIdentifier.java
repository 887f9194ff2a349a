package com.jallazo.spigot.lib.service;

/**
 * Identifiable whose id can be changed after it is made.
 */
public interface SetableIdentifier<T> extends Identifiable<T>{

  /**
   * Sets the id of the object.
   * 
   * @param id the id
   */
  public void setId(T id);
}
