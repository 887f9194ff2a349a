// Stand-in for Bukkit's OfflinePlayer (only the members this project calls).
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public interface OfflinePlayer {
  UUID getUniqueId();
  String getName();
  boolean isOnline();
  boolean hasPlayedBefore();
  Player getPlayer();
  boolean isOp();
}
