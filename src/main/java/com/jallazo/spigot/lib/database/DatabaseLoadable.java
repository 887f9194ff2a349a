package com.jallazo.spigot.lib.database;

/**
 * Reads itself from the data of a database row.
 */
public interface DatabaseLoadable<D, T> {

  /**
   * What this returns is what DataConnection.load completes with.
   */
  public T loadFromData(D data);

  /**
   * The query DataConnection.load runs for this object on that type of database, its one parameter
   * the object's id; null for objects only read through findList.
   */
  default public String getLoadQuery(String databaseType) {
    return null;
  }
}
