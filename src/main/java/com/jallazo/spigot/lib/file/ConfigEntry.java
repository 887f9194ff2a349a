package com.jallazo.spigot.lib.file;

import com.jallazo.spigot.lib.service.Identifiable;

/**
 * A config value by its path; the typed getters convert numbers, so an Integer reads as a long.
 */
public interface ConfigEntry extends Identifiable<String> {

  public Object getValue();

  public Class<?> getValueClass();

  default public boolean getBooleanValue() {
    // A missing value throws NullPointerException; a non-Boolean throws ClassCastException.
    return (Boolean) this.getValue();
  }

  default public int getIntValue() {
    // Any Number converts: 3.9 reads as 3, and a long past the int range wraps.
    return ((Number) this.getValue()).intValue();
  }

  default public long getLongValue() {
    return ((Number) this.getValue()).longValue();
  }

  default public double getDoubleValue() {
    return ((Number) this.getValue()).doubleValue();
  }

  default public String getStringValue() {
    Object value = this.getValue();
    return value != null ? value.toString() : null;
  }
}
