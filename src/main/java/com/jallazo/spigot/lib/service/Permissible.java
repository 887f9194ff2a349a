/*
 * Grants access when the permission is null or empty; otherwise the sender must hold it.
 */
package com.jallazo.spigot.lib.service;

import org.bukkit.command.CommandSender;

public interface Permissible {
  
  public String getPermission();
  
  default public boolean isAllowed(CommandSender sender) {
    return this.getPermission() == null 
        || this.getPermission().isEmpty() 
        || sender.hasPermission(this.getPermission());
  }
}
