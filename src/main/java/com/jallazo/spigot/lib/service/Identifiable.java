package com.jallazo.spigot.lib.service;

/**
 * The id is the key a value is stored under in CSService.
 */
public interface Identifiable<T> {

  /**
   * Gets the id of the object.
   * 
   * @return the id
   */
  public T getId();
}
