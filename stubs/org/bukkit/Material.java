// Stand-in for Bukkit's Material: the materials this project's files use.
package org.bukkit;

public enum Material {
  AIR, STONE, DIRT, CHEST, PAPER, BOOK, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, GOLD_NUGGET, ARROW, BARRIER,
  CLOCK, EXPERIENCE_BOTTLE, NETHER_STAR, PLAYER_HEAD, SUNFLOWER,
  WHITE_WOOL, ORANGE_WOOL, RED_WOOL, LIME_WOOL, GREEN_WOOL, BLACK_WOOL,
  WHITE_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
  LEGACY_WOOL, LEGACY_STAINED_GLASS_PANE, LEGACY_SKULL_ITEM, LEGACY_WATCH;

  public static Material getMaterial(String name) {
    try {
      return name == null ? null : valueOf(name);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}
