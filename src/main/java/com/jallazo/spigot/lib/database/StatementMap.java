package com.jallazo.spigot.lib.database;

import com.jallazo.spigot.lib.service.Identifiable;

import java.util.HashMap;
import java.util.Map;

/**
 * The SQL of one table: a statement per StatementType for each database type.
 */
public class StatementMap implements Identifiable<String> {

  private final String id;
  private final Map<String, Map<StatementType, String>> statements = new HashMap<>();

  public StatementMap(String id) {
    this.id = id;
  }

  @Override
  public String getId() {
    return this.id;
  }

  public void setStatement(StatementType type, String databaseType, String statement) {
    // A second statement of the same type and database type replaces the first.
    this.statements.computeIfAbsent(databaseType, key -> new HashMap<>()).put(type, statement);
  }

  /**
   * The statement, or null when the map has none of that type for the database type.
   */
  public String getStatement(StatementType type, String databaseType) {
    // Database types are matched exactly, so "SQLite" keys are not found for "sqlite"; an unknown
    // type gives null rather than throwing.
    return this.statements.getOrDefault(databaseType, new HashMap<>()).get(type);
  }
}
