// Stand-in for Bukkit's PluginCommand: a plugin.yml command with its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
  private final Plugin owner;
  private CommandExecutor executor;
  private TabCompleter completer;

  protected PluginCommand(String name, Plugin owner) {
    // Usage stays "/name" here; Bukkit's constructor sets it empty.
    super(name);
    this.owner = owner;
  }

  public void setExecutor(CommandExecutor executor) { this.executor = executor; }
  public CommandExecutor getExecutor() { return executor == null ? owner : executor; }
  public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
  public TabCompleter getTabCompleter() { return completer; }
  public Plugin getPlugin() { return owner; }
}
