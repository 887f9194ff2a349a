// Stand-in for Bukkit's PlayerQuitEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
  /**
   * The quit message is dropped here, whereas Bukkit's event keeps it for getQuitMessage.
   */
  public PlayerQuitEvent(Player who, String quitMessage) { super(who); }
}
