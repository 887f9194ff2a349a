// Stand-in for Bukkit's ChatColor: colour-code helpers only, no constants.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
  public static final char COLOR_CHAR = '\u00A7';
  /**
   * Leaves §x codes in place; Bukkit's strip pattern also removes x.
   */
  private static final Pattern STRIP = Pattern.compile(COLOR_CHAR + "[0-9a-fk-orA-FK-OR]");
  private static final String CODES = "0123456789abcdefklmnorxABCDEFKLMNORX";

  private ChatColor() {}

  public static String translateAlternateColorCodes(char altChar, String text) {
    char[] c = text.toCharArray();
    for (int i = 0; i + 1 < c.length; i++) {
      if (c[i] == altChar && CODES.indexOf(c[i + 1]) >= 0) {
        c[i] = COLOR_CHAR;
        c[i + 1] = Character.toLowerCase(c[i + 1]);
      }
    }
    return new String(c);
  }

  public static String stripColor(String text) {
    return text == null ? null : STRIP.matcher(text).replaceAll("");
  }
}
