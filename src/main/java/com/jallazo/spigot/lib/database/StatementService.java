/*
 * Loads statements.yml into a StatementMap per top-level key. Still inside the constructor, it
 * then runs each map's CREATE statement on every enabled database. getStatement later builds ready
 * SQL from a stored statement by filling its %name% placeholders through the registry's replacer.
 */
package com.jallazo.spigot.lib.database;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.FilePath;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.service.FileService;

import java.util.Collections;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The statement maps of statements.yml (map id, then database type, then statement type). Each
 * map's CREATE statement runs on every enabled database when the module starts.
 */
public class StatementService extends FileService<String, StatementMap> {

  /**
   * Matches placeholders such as %player_name%: letters, digits and underscores between two
   * percent signs.
   */
  private static final Pattern PLACEHOLDER = Pattern.compile("%[A-Za-z0-9_]+%");

  public StatementService(CSPlugin plugin) {
    super(plugin, "statements", "statements.yml");

    this.parse(true);
    // The futures from execute are not waited on, so tables are created on each connection's own
    // thread after the constructor returns, and a failure stays inside its future.
    this.getAll().values().forEach(map -> plugin.databases().getAllEnabled().forEach(connection -> {
      String create = map.getStatement(StatementType.CREATE, connection.getType());
      if (create != null) {
        connection.execute(create);
      }
    }));
  }

  @Override
  public void parseFromFile(String rootPath, ConfigFile<?> file) {
    Set<String> ids = file.getKeys(rootPath);
    if (ids == null) {
      return;
    }

    for (String id : ids) {
      StatementMap map = new StatementMap(id);
      Set<String> databaseTypes = file.getKeys(FilePath.build(rootPath, id));
      // An id whose value is not a section still gets an empty map registered.
      for (String databaseType : databaseTypes != null ? databaseTypes : Collections.<String>emptySet()) {
        for (StatementType type : StatementType.values()) {
          // The keys are the lower-case enum names, such as create or select.
          String statement = file.getString(FilePath.build(rootPath, id, databaseType, type.name().toLowerCase()));
          if (statement != null) {
            map.setStatement(type, databaseType, statement);
          }
        }
      }
      this.register(map);
    }
  }

  /**
   * The statement with each placeholder the params fill written as a quoted SQL literal; null when
   * the map has no such statement.
   */
  public String getStatement(StatementMap map, StatementType type, String databaseType, Params params) {
    String statement = map.getStatement(type, databaseType);
    if (statement == null) {
      return null;
    }

    Matcher matcher = PLACEHOLDER.matcher(statement);
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      String placeholder = matcher.group();
      String value = CSRegistry.registry().replacer().replace(placeholder, false, params);
      // A placeholder the replacer leaves unchanged stays in the SQL as it is. A filled one
      // becomes a quoted literal with each single quote doubled, so the value it's becomes
      // 'it''s'.
      String literal = value.equals(placeholder) ? placeholder : "'" + value.replace("'", "''") + "'";
      // quoteReplacement keeps a $ or \ in the value from being read as a group reference by
      // appendReplacement.
      matcher.appendReplacement(result, Matcher.quoteReplacement(literal));
    }
    matcher.appendTail(result);
    return result.toString();
  }

  @Override
  protected String getHeaderMessage() {
    return "Loading statements";
  }

  @Override
  protected String getRegisterMessage(StatementMap map) {
    return String.format("Registered the statements of %s", map.getId());
  }
}
