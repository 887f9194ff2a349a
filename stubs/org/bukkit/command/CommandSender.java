// Stand-in for Bukkit's CommandSender (only the members this project calls).
package org.bukkit.command;

public interface CommandSender {
  void sendMessage(String message);
  void sendMessage(String[] messages);
  String getName();
  boolean hasPermission(String name);
  boolean isOp();
}
