package com.jallazo.spigot.lib.params;

import com.jallazo.spigot.lib.CSRegistry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values handed along to messages, placeholders and actions, keyed by a String or a Class. A value
 * added without a key is stored under its own class, replacing the earlier value of that class.
 */
public class Params {

  /**
   * Synchronized and in insertion order; every iteration holds its lock.
   */
  private final Map<Object, Object> params = Collections.synchronizedMap(new LinkedHashMap<>());

  public Params(Object... params) {
    for (Object param : params) {
      this.addParam(param);
    }
  }

  /**
   * Params holding every plug-in registered with the library.
   */
  public static Params withRegistry() {
    return new Params(CSRegistry.registry().getRegistered().toArray());
  }

  public Params addParam(Object value) {
    // A null value is ignored.
    if (value != null) {
      // Keyed by the exact runtime class: a subclass value never replaces a value stored under its
      // superclass.
      this.params.put(value.getClass(), value);
    }
    return this;
  }

  public Params addParam(String key, Object value) {
    this.params.put(key, value);
    return this;
  }

  public Params addParam(Class<?> key, Object value) {
    this.params.put(key, value);
    return this;
  }

  /**
   * Adds every value of the other params, replacing those under the same keys.
   */
  public Params addParams(Params other) {
    this.params.putAll(other.params);
    return this;
  }

  /**
   * Returns the value itself so it can be added inline.
   */
  public <T> T add(T value) {
    this.addParam(value);
    return value;
  }

  /**
   * The value stored under that class, else the first value of that type.
   */
  @SuppressWarnings("unchecked")
  public <T> T getParam(Class<T> type) {
    synchronized (this.params) {
      if (this.params.containsKey(type)) {
        return (T) this.params.get(type);
      }
      // Falls back to the first matching value in insertion order, e.g. a plug-in subclass found
      // by CSPlugin.class.
      return (T) this.params.values().stream().filter(type::isInstance).findFirst().orElse(null);
    }
  }

  /**
   * True when each class or String key given has a non-null value.
   */
  public boolean hasRequiredParams(Object... keys) {
    for (Object key : keys) {
      // A String key only checks that exact key; a class key also accepts values of subclasses.
      Object value = key instanceof Class ? this.getParam((Class<?>) key) : this.params.get(key);
      if (value == null) {
        return false;
      }
    }
    return true;
  }

  public Params removeParam(String key) {
    this.params.remove(key);
    return this;
  }

  /**
   * The String keyed values, for the placeholders of the form %key%.
   */
  public Map<String, Object> getStringParams() {
    Map<String, Object> strings = new LinkedHashMap<>();
    synchronized (this.params) {
      this.params.forEach((key, value) -> {
        if (key instanceof String) {
          strings.put((String) key, value);
        }
      });
    }
    return strings;
  }

  public Params copy() {
    // A shallow copy: the map is new, its values are shared.
    return new Params().addParams(this);
  }
}
