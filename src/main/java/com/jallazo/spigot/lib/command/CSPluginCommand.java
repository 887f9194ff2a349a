package com.jallazo.spigot.lib.command;

import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.plugin.PluginBased;
import com.jallazo.spigot.lib.service.Identifiable;
import com.jallazo.spigot.lib.service.Message;
import com.jallazo.spigot.lib.service.Permissible;

import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A sub-command of a plug-in's command, chosen by its required arguments ("*" matches any one).
 */
public interface CSPluginCommand<T extends CSPlugin> extends Identifiable<String>, Permissible, PluginBased<T> {

  public String getCommand();

  /**
   * Compared position by position with the given arguments. "*" accepts any single value in that
   * position.
   */
  public String[] getRequiredArgs();

  /**
   * Sent to a sender that is not allowed; null sends nothing.
   */
  public Message getUnauthorizedMessage();

  public boolean execute(CommandSender sender, Command command, String label, String[] args);

  public Set<String> getTabComplete(Set<String> set, Player player, String[] args);
}
