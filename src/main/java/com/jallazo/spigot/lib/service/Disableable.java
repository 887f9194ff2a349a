/*
 * Marks objects that can be switched off with one call.
 */
package com.jallazo.spigot.lib.service;

public interface Disableable {

  public void disable();
}
