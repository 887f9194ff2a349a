package com.jallazo.spigot.lib.service;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.logging.CSLogger;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Level;
import java.util.stream.Collectors;

/**
 * Keyed registry of values by their own id; a value registered under an existing id replaces the
 * earlier one.
 */
public abstract class CSService<K, V extends Identifiable<K>> implements Identifiable<String> {

  private String id;
  private CSLogger logger;
  private ConcurrentHashMap<K, V> registered = new ConcurrentHashMap<>();

  /**
   * Creates a new Service.
   * 
   * @param id the id of the service
   */
  public CSService(String id) {
    this.id = id;
  }

  @Override
  public String getId() {
    return id;
  }

  /**
   * Gets all registered objects.
   * 
   * @return all registered objects
   */
  public ConcurrentMap<K, V> getAll() {
    // Returns the live backing map, so callers can change it without going through register or
    // remove, and subclasses are not told of such changes.
    return registered;
  }

  /**
   * Gets all registered keys.
   * 
   * @return all registered keys
   */
  public Set<K> getKeys() {
    // Copies the keys into a new set, so later registrations or removals do not show up in the
    // returned set.
    return getAll().keySet().stream().collect(Collectors.toSet());
  }

  /**
   * Gets a registered value (Searches based on K id).
   * 
   * @param key the key of the object
   * 
   * @return the value object.
   */
  public V getById(K key) {
    if (key == null) {
      return null;
    }

    return getAll().get(key);
  }

  /**
   * Gets a registered value (Searches based on K id).
   * 
   * @param key the key of the object to return
   * @param type the type to cast.
   * 
   * @return the object cast as the type
   */
  @SuppressWarnings("unchecked")
  public <T> Optional<T> getById(final K key, final Class<T> type) {
    V result = this.getById(key);
    // Empty when the key is unknown or the value is not an instance of type, so a wrong type never
    // throws here.
    return result != null && type.isAssignableFrom(result.getClass())
        ? Optional.of(type.cast(result))
        : Optional.empty();
  }
  
  /**
   * Gets the first enabled value found within the service.
   * 
   * @return the first enabled value
   */
  public Optional<V> getEnabled() {
    // Which value counts as first follows the iteration order of getAllEnabled, which in this
    // class is the hash map's order and not stable.
    return this.getAllEnabled().stream().findFirst();
  }

  /**
   * Gets all enabled values.
   * 
   * @return the values that are not disabled
   */
  public List<V> getAllEnabled() {
    // Values that do not implement Enableable always count as enabled.
    return this.getAll()
        .values()
        .stream()
        .filter(identifiable -> !(identifiable instanceof Enableable)
            || ((Enableable) identifiable).isEnabled())
        .collect(Collectors.toList());
  }

  /**
   * Registers an entry.
   * 
   * @param identifiable the entry to register.
   */
  public void register(V identifiable) {
    if (identifiable == null) {
      return;
    }

    // getId must not return null here, because ConcurrentHashMap throws on a null key.
    registered.put(identifiable.getId(), identifiable);

    // Silent values are stored but not logged.
    if (identifiable instanceof Silent && ((Silent) identifiable).isSilent()) {
      return;
    }

    logger().info(this.getRegisterMessage(identifiable));
  }

  /**
   * Registers all given entries.
   * 
   * @param collection the entries to register.
   */
  public void register(Collection<V> collection) {
    // The header is logged even when the collection is empty, and a null collection throws after
    // the header.
    this.header(Level.INFO);
    collection.forEach(this::register);
  }

  /**
   * Prints a header message via the logger.
   * 
   * @param level the log level
   */
  public void header(Level level) {
    this.logger().header(level, this.getHeaderMessage());
  }


  /**
   * Removes a given entry from the service
   * 
   * @param id the entry id to remove
   */
  public void remove(K id) {
    registered.remove(id);
  }

  /**
   * Removes all registered values
   */
  public void removeAll() {
    registered.clear();
  }

  /**
   * Gets the logger.
   * <p>Uses {@link #logger} if set, else the Registry logger.</p>
   * 
   * @return the logger
   */
  public CSLogger logger() {
    // Falls back to the registry logger on every call, so a logger set later is picked up at once.
    return this.logger != null ? this.logger : CSRegistry.registry().logger();
  }

  /**
   * Sets the logger.
   * 
   * @param logger the logger
   */
  protected void setLogger(CSLogger logger) {
    this.logger = logger;
  }

  /**
   * Gets the header message value.
   * 
   * @return the message
   */
  protected abstract String getHeaderMessage();

  /**
   * Gets the register message value.
   * 
   * @return the message
   */
  protected abstract String getRegisterMessage(V entry);

}
