package com.jallazo.spigot.lib.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class DatabaseResult {

  /**
   * The column as a Timestamp, whether it holds milliseconds or a date-time text; null when empty.
   */
  public static Timestamp getTimestamp(ResultSet rs, String column) throws SQLException {
    Object value = rs.getObject(column);
    if (value instanceof Number) {
      // A number is read as epoch milliseconds.
      return new Timestamp(((Number) value).longValue());
    }
    // Text must be in Timestamp.valueOf's "yyyy-mm-dd hh:mm:ss" form; anything else throws
    // IllegalArgumentException.
    return value != null ? Timestamp.valueOf(value.toString()) : null;
  }
}
