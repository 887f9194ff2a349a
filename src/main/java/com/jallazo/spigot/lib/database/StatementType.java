package com.jallazo.spigot.lib.database;

/**
 * The statements a statement map can hold for a table, by their key in statements.yml.
 */
public enum StatementType {
  /**
   * Renaming a constant renames its key in statements.yml, which is the name in lower case.
   */
  CREATE,
  SELECT,
  INSERT,
  DELETE
}
