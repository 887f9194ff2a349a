// Stand-in for PlaceholderAPI's PlaceholderExpansion: an identifier that answers %identifier_params%.
package me.clip.placeholderapi.expansion;

import java.util.Collections;
import java.util.List;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
  public abstract String getIdentifier();
  public abstract String getAuthor();
  public abstract String getVersion();

  public String onRequest(OfflinePlayer player, String params) { return null; }
  public List<String> getPlaceholders() { return Collections.emptyList(); }
  public boolean persist() { return false; }
  /**
   * Always true in this stub; the library's version also requires any named required plug-in.
   */
  public boolean canRegister() { return true; }
  public boolean register() { return PlaceholderAPI.registerExpansion(this); }
  public boolean unregister() { return PlaceholderAPI.unregisterExpansion(this); }
  public boolean isRegistered() { return PlaceholderAPI.getExpansion(getIdentifier()) == this; }
}
