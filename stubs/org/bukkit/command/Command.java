// Stand-in for Bukkit's Command: name, usage, description, aliases, permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
  private final String name;
  private String usage;
  private String description = "";
  private List<String> aliases = new ArrayList<>();
  private String permission;

  protected Command(String name) {
    this.name = name;
    this.usage = "/" + name;
  }

  public String getName() { return name; }
  public String getUsage() { return usage; }
  public String getDescription() { return description; }
  public List<String> getAliases() { return aliases; }
  public String getPermission() { return permission; }

  public Command setUsage(String usage) { this.usage = usage == null ? "" : usage; return this; }
  public Command setDescription(String description) { this.description = description == null ? "" : description; return this; }
  /**
   * Keeps a copy of the list, while Bukkit stores the list it is given.
   */
  public Command setAliases(List<String> aliases) { this.aliases = new ArrayList<>(aliases); return this; }
  public void setPermission(String permission) { this.permission = permission; }
}
