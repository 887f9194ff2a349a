package com.jallazo.spigot.lib.placeholders;

import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.service.Enableable;
import com.jallazo.spigot.lib.service.Identifiable;

/**
 * Puts the object a text names (such as a page menu's index) into the params; a menu item names
 * its assignment by id.
 */
public abstract class PlaceholderAssignment implements Identifiable<String>, Enableable {

  private final String id;
  private final boolean enabled;

  public PlaceholderAssignment(String id, boolean enabled) {
    this.id = id;
    this.enabled = enabled;
  }

  @Override
  public String getId() {
    return this.id;
  }

  @Override
  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * True when the text named an object and it was added to the params.
   */
  public boolean assign(String text, Params params) {
    // A disabled assignment never calls handleAssignment and so adds nothing to the params.
    return this.isEnabled() && this.handleAssignment(text, params);
  }

  /**
   * Called only while enabled; return false when the text names nothing this assignment knows.
   */
  protected abstract boolean handleAssignment(String text, Params params);
}
