package com.jallazo.spigot.lib.plugin.language;

import com.jallazo.spigot.lib.service.Identifiable;

/**
 * A message of a locale: its id and its text, a String or a list of lines.
 */
public interface LocaleEntry<T> extends Identifiable<String> {

  /**
   * A String for a LocaleString, a list of lines for a LocaleList.
   */
  public T getValue();
}
