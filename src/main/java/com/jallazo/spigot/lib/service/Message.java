package com.jallazo.spigot.lib.service;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.CSRegistrySetting;
import com.jallazo.spigot.lib.action.tasks.JSONMessageTask;
import com.jallazo.spigot.lib.compatibility.Compatibility;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.language.Locale;
import com.jallazo.spigot.lib.plugin.language.LocaleEntry;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public interface Message extends Identifiable<String> {

  /** 
   * Gets the locale the message represents.
   * 
   * @return the locale 
   */
  public Locale getLocale();
  
  /** 
   * Gets the default value for the message.
   * 
   * @return the default message
   */
  public LocaleEntry getDefaultEntry();
  
  /** 
   * Gets the locale entry for a given locale.
   *
   * @param locale the locale
   * @return the entry
   */
  default public LocaleEntry getEntry(String locale) {
    // Looks up this message's id in the given locale.
    return this.getLocale().getMessage(this.getId(), locale);
  }
  
  /** 
   * Gets the string value for a given locale.
   *
   * @param locale the locale
   * @return the string value
   */
  default public String getStringValue(String locale) {
    LocaleEntry entry = this.getEntry(locale);
    // A cast that throws ClassCastException when the entry holds a list.
    return entry != null ? (String) entry.getValue() : null;
  }

  /** 
   * Gets the string list value for a given locale.
   *
   * @param locale the locale
   * @return the string list value
   */
  @SuppressWarnings("unchecked")
  default public List<String> getStringListValue(String locale) {
    LocaleEntry entry = this.getEntry(locale);
    // Unchecked cast: a non-list value throws here, but wrong element types only throw later, when
    // they are read.
    return entry != null ? (List<String>) entry.getValue() : null;
  }

  /** 
   * Sends the message to a receiver (for its given locale).
   *
   * @param receiver the receiver
   * @param params the params for the message
   */
  default public void send(CommandSender receiver, Params params) {
    this.send(
        receiver, 
        params, 
        receiver instanceof Player
        ? Compatibility.locale((Player) receiver)
        : CSRegistrySetting.LOCALE.getStringValue());
  }

  /** 
   * Sends the message to a receiver (for its given locale).
   *
   * @param receiver the receiver
   * @param params the params for the message
   * @param locale the locale of the message
   */
  default public void send(CommandSender receiver, Params params, String locale) {
    if (receiver == null) {
      return;
    }
    
    // Get the right message value
    List<?> messages = null;
    LocaleEntry entry = this.getEntry(locale);
    // Falls back to the default entry, which must not be null or getValue throws.
    entry = entry == null ? this.getDefaultEntry() : entry;

    Object value = entry.getValue();

    if (value != null) {
      if (value instanceof String) {
        // A single string is treated as a one-line list.
        messages = Arrays.asList(value);

      } else if (value instanceof List) {
        messages = (List<?>) value;
      }
    }

    // NULL, leave!
    if (messages == null || messages.isEmpty()) {
      CSRegistry.registry()
      .logger()
      .warn("Unable to send the %s message as no value was found at path %s",
          this.toString(),
          this.getId());
      return;
    }

    // Add some important params...
    params.addParam(receiver);
    // Stored under Player.class as null for non-players, so the replacer can tell the two apart.
    params.addParam(Player.class, (receiver instanceof Player ? receiver : null));

    // Send out the message(s)
    messages.forEach(message -> {
      // Null and non-string items are skipped without any notice.
      if (message != null && message instanceof String) {
        String strMessage = (String) message;

        // A string that starts with { and ends with } is sent as a JSON message instead of plain
        // chat.
        if (!strMessage.isEmpty() 
            && strMessage.charAt(0) == '{' 
            && strMessage.charAt(strMessage.length() - 1) == '}') {
          new JSONMessageTask().getTask(strMessage, params).runTask(params);

        } else {
          receiver.sendMessage(
              CSRegistry.registry().replacer().replace(strMessage, true, params));
        }
      }
    });
  }
}
