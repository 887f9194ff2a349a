/*
 * Connects the plug-in's Bukkit commands to the registered sub-commands. register hooks this
 * service in as executor and tab completer of each command a sub-command names. onCommand then
 * picks one sub-command, checks the sender and delegates to it. onTabComplete gathers suggestions
 * from every allowed sub-command that fits the words already typed. Both rely on matches, where
 * "*" stands for any word.
 */
package com.jallazo.spigot.lib.command;

import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.service.CSService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * A plug-in's sub-commands. It executes and tab completes each command of plugin.yml that has one:
 * the sub-command whose required arguments are the longest prefix of the typed ones runs.
 */
public class CommandService extends CSService<String, CSPluginCommand<?>> implements CommandExecutor, TabCompleter {

  private final CSPlugin plugin;

  public CommandService(CSPlugin plugin) {
    super("commands");
    this.plugin = plugin;
    this.setLogger(plugin.logger());
  }

  @Override
  public void register(CSPluginCommand<?> command) {
    super.register(command);

    // When no command comes back as null, the sub-command stays registered but this service is not
    // hooked to it, so Bukkit never routes that command here.
    PluginCommand pluginCommand = this.plugin.getCommand(command.getCommand());
    if (pluginCommand != null) {
      pluginCommand.setExecutor(this);
      pluginCommand.setTabCompleter(this);
    }
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // The matching sub-command with the most required args wins: for args [give, bob], a
    // sub-command requiring [give, *] beats one requiring [give].
    CSPluginCommand<?> match = this.getAll().values().stream()
        .filter(candidate -> candidate.getCommand().equalsIgnoreCase(command.getName()))
        .filter(candidate -> matches(candidate.getRequiredArgs(), args))
        .max(Comparator.comparingInt(candidate -> candidate.getRequiredArgs().length))
        .orElse(null);

    if (match == null) {
      // Returning false lets Bukkit show the command's usage text.
      return false;
    }

    if (!match.isAllowed(sender)) {
      if (match.getUnauthorizedMessage() != null) {
        match.getUnauthorizedMessage().send(sender, Params.withRegistry());
      }
      // Returns true even when no message is set, so a denied sender never sees the usage text.
      return true;
    }

    return match.execute(sender, command, label, args);
  }

  @Override
  public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
    Set<String> completions = new TreeSet<>();
    if (!(sender instanceof Player)) {
      return new ArrayList<>();
    }

    // Required args are cut to the words already finished (args.length - 1), so the word being
    // typed need not match yet: with args [give, b], required [give, *] is cut to [give], matches,
    // and that sub-command adds its suggestions.
    this.getAll().values().stream()
        .filter(candidate -> candidate.getCommand().equalsIgnoreCase(command.getName()))
        .filter(candidate -> candidate.isAllowed(sender))
        .filter(candidate -> matches(Arrays.copyOf(candidate.getRequiredArgs(),
            Math.min(candidate.getRequiredArgs().length, args.length - 1)), args))
        .forEach(candidate -> candidate.getTabComplete(completions, (Player) sender, args));

    // The TreeSet has already sorted the suggestions and dropped duplicates; only those starting
    // with the last typed word, ignoring case, are kept.
    String last = args.length > 0 ? args[args.length - 1].toLowerCase() : "";
    return completions.stream()
        .filter(completion -> completion != null && completion.toLowerCase().startsWith(last))
        .collect(Collectors.toList());
  }

  /**
   * Extra args beyond the required ones are allowed, and an empty required array matches any
   * input: [give, *] matches [GIVE, bob, 3] but not [give].
   */
  private static boolean matches(String[] required, String[] args) {
    if (required.length > args.length) {
      return false;
    }
    for (int index = 0; index < required.length; index++) {
      if (!required[index].equals("*") && !required[index].equalsIgnoreCase(args[index])) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected String getHeaderMessage() {
    return "Registering commands";
  }

  @Override
  protected String getRegisterMessage(CSPluginCommand<?> command) {
    return String.format("Registered the command %s", command.getId());
  }
}
