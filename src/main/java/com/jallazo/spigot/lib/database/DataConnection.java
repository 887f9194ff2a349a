package com.jallazo.spigot.lib.database;

import com.jallazo.spigot.lib.service.Enableable;
import com.jallazo.spigot.lib.service.Identifiable;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * An SQLite database file. Its statements run one at a time on the connection's own thread, values
 * bound as parameters.
 */
public class DataConnection implements Identifiable<String>, Enableable {

  private final String id;
  private final boolean enabled;
  private final File file;
  /**
   * One thread keeps statements from overlapping on the single connection and runs them in submit
   * order.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Touched only on the executor thread; opened by the first statement.
   */
  private Connection connection;

  public DataConnection(String id, boolean enabled, File file) {
    this.id = id;
    this.enabled = enabled;
    this.file = file;
  }

  @Override
  public String getId() {
    return this.id;
  }

  @Override
  public boolean isEnabled() {
    return this.enabled;
  }

  public String getType() {
    return "sqlite";
  }

  /**
   * Runs an update; completes with the number of rows changed.
   */
  public CompletableFuture<Integer> execute(String sql, Object... values) {
    return this.submit(connection -> {
      try (PreparedStatement statement = prepare(connection, sql, values)) {
        return statement.executeUpdate();
      }
    });
  }

  /**
   * Runs a query; each row becomes a T through T's ResultSet constructor.
   */
  public <T> CompletableFuture<List<T>> findList(String sql, Class<T> type, Object... values) {
    return this.submit(connection -> {
      List<T> list = new ArrayList<>();
      try (PreparedStatement statement = prepare(connection, sql, values); ResultSet rs = statement.executeQuery()) {
        while (rs.next()) {
          // T needs a public constructor taking a ResultSet that reads the current row without
          // moving it; without one the future fails with NoSuchMethodException as its cause.
          list.add(type.getConstructor(ResultSet.class).newInstance(rs));
        }
      }
      return list;
    });
  }

  /**
   * Runs the object's load query with its id and reads the row into it; without a row the object
   * stays as it was.
   */
  public <T extends DatabaseLoadable<ResultSet, T> & Identifiable<?>> CompletableFuture<T> load(T object, Class<T> type) {
    return this.submit(connection -> {
      // The id is bound as text, so an id of 42 is bound as "42".
      try (PreparedStatement statement = prepare(connection, object.getLoadQuery(this.getType()), String.valueOf(object.getId()));
          ResultSet rs = statement.executeQuery()) {
        // Only the first row is read.
        return rs.next() ? object.loadFromData(rs) : object;
      }
    });
  }

  /**
   * Closes the connection once the statements already submitted have run.
   */
  public void close() {
    // The close is queued like a statement, so it runs after every statement already submitted.
    this.executor.submit(() -> {
      try {
        if (this.connection != null) {
          this.connection.close();
        }
      } catch (SQLException ignored) {
        // Closing anyway
      }
    });
    // After this, execute, findList and load throw RejectedExecutionException at once.
    this.executor.shutdown();
    try {
      // Waits at most 10 seconds; close returns even if statements are still running.
      this.executor.awaitTermination(10, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private <R> CompletableFuture<R> submit(Work<R> work) {
    return CompletableFuture.supplyAsync(() -> {
      try {
        if (this.connection == null) {
          // Makes the parent folders so SQLite can create the file on first use.
          this.file.getAbsoluteFile().getParentFile().mkdirs();
          this.connection = DriverManager.getConnection("jdbc:sqlite:" + this.file.getAbsolutePath());
        }
        return work.run(this.connection);
      } catch (Exception e) {
        // The future fails with the original error as its cause; a failed open leaves the
        // connection null, so the next statement tries again.
        throw new CompletionException(e);
      }
    }, this.executor);
  }

  private static PreparedStatement prepare(Connection connection, String sql, Object... values) throws SQLException {
    PreparedStatement statement = connection.prepareStatement(sql);
    for (int index = 0; index < values.length; index++) {
      // JDBC parameters start at 1, so values[0] fills the first "?".
      statement.setObject(index + 1, values[index]);
    }
    return statement;
  }

  private interface Work<R> {
    R run(Connection connection) throws Exception;
  }
}
