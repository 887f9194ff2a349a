package com.jallazo.spigot.lib.service;

import java.util.Map;

/**
 * A typed setting whose value comes from a settings map, with a fallback default.
 */
public interface ObjectEntry<T> {

  /**
   * Gets the entries value class.
   * 
   * @return the value class.
   */
  public Class<?> getValueClass();
  
  /**
   * Gets the default entry value.
   * 
   * @return the default value
   */
  public Object getDefaultValue();
  
  /**
   * Gets the default entry value as the given class type.
   * 
   * @param returnClass the return class type
   * @return the entry value
   * 
   * @throws IllegalArgumentException if the return class does not support the value class
   */
  default public <R> R get(Class<R> returnClass) {
    this.validateReturnClass(returnClass);
    // A default value of another type still throws ClassCastException, since only returnClass is
    // checked.
    return returnClass.cast(this.getDefaultValue());
  }
  
  /**
   * Gets the entry value for a given key as the given class type.
   * 
   * <p>Defers to the default value when no mapping is found for the given key.</p>
   * 
   * @param settings the key-value mappings for settings
   * @param returnClass the return class type
   * @return the entry value
   * 
   * @throws IllegalArgumentException if the return class does not support the value class
   */
  default public <R> R get(Map<? extends T, Object> settings, Class<R> returnClass) {
    this.validateReturnClass(returnClass);
    // Looks up this entry itself as the key, so the map must be keyed by entry objects and not by
    // names.
    return returnClass.cast(settings.getOrDefault(this, this.getDefaultValue()));
  }
  
  default public void validateReturnClass(Class<?> returnClass) throws IllegalArgumentException {
    // Passes when returnClass equals the value class or is a supertype of it, e.g. Object for a
    // String entry, but not Integer for a Number entry.
    if (!returnClass.isAssignableFrom(this.getValueClass())) {
      throw new IllegalArgumentException(String.format(
          "Unable to get value for %s as the return class %s does not match the value class %s",
          this.toString(),
          returnClass.getCanonicalName(),
          this.getValueClass().getCanonicalName()));
    }
  }
}
