// Stand-in for Bukkit's AsyncPlayerChatEvent.
package org.bukkit.event.player;

import java.util.Set;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
  private final Set<Player> recipients;
  private String message;
  private boolean cancel;

  public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) {
    super(who, async);
    this.message = message;
    this.recipients = players;
  }

  public String getMessage() { return message; }
  public void setMessage(String message) { this.message = message; }
  public Set<Player> getRecipients() { return recipients; }
  @Override public boolean isCancelled() { return cancel; }
  @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
