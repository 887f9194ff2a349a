// Stand-in for Bukkit's Player (only the members this project calls).
package org.bukkit.entity;

import java.net.InetSocketAddress;
import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
  String getLocale();
  InetSocketAddress getAddress();
  String getDisplayName();
  void updateInventory();
  void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
