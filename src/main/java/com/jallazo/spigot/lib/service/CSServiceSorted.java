/*
 * Keeps a sorted copy of the registered values next to the base map. Every register and remove
 * override calls the parent first, then rebuilds the list with the comparator. getAllEnabled
 * filters that list, so results keep the comparator's order.
 */
package com.jallazo.spigot.lib.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public abstract class CSServiceSorted<K, V extends Identifiable<K>> extends CSService<K, V> {

  private Comparator<V> sorter;
  private List<V> sorted = new ArrayList<>();

  /**
   * Creates a new Service.
   * 
   * @param id the id of the service
   * @param sorter the comparator to sort the entries by
   */
  public CSServiceSorted(String id, Comparator sorter) {
    super(id);

    this.sorter = sorter;
  }

  /**
   * Stays empty until the first register or remove.
   */
  public List<V> getSorted() {
    return this.sorted;
  }

  @Override
  public List<V> getAllEnabled() {
    return this.getSorted()
        .stream()
        .filter(identifiable -> !(identifiable instanceof Enableable)
            || ((Enableable) identifiable).isEnabled())
        .collect(Collectors.toList());
  }

  @Override
  public void register(V identifiable) {
    super.register(identifiable);

    this.updateSorted();
  }

  @Override
  public void register(Collection<V> collection) {
    // The parent registers each entry through the overridden single register, so the list is
    // rebuilt once per entry and then once more here.
    super.register(collection);

    this.updateSorted();
  }

  @Override
  public void remove(K id) {
    super.remove(id);

    this.updateSorted();
  }

  @Override
  public void removeAll() {
    super.removeAll();

    this.updateSorted();
  }

  protected void updateSorted() {
    // Assigns a fresh list instead of changing the old one, so a list returned earlier by
    // getSorted stays as it was.
    this.sorted = this.getAll().values().stream().sorted(this.sorter).collect(Collectors.toList());
  }
}
