/*
 * Supplies comparators for ascending priority, case-insensitive player name, and case-insensitive
 * id text.
 */
package com.jallazo.spigot.lib.service;

import java.util.Comparator;

import org.bukkit.OfflinePlayer;

public class CSSort {

  public static Comparator<Priority> priority() {
    return Comparator.comparingInt(Priority::getPriority);
  }

  public static Comparator<OfflinePlayer> playerName() {
    return (player, other) -> player.getName().compareToIgnoreCase(other.getName());
  }
  
  public static Comparator<Identifiable<?>> identifiable() {
    // Ids compare as text, so 10 sorts before 9.
    return (identifiable, other) -> identifiable.getId().toString().compareToIgnoreCase(other.getId().toString());
  }
  
}
