/*
 * Each constant wraps a LocaleString made of an id and a default text with &-colour codes and
 * %...% placeholder tokens. getLocale supplies the locale of the first registered plug-in that has
 * one, and getDefaultEntry returns the built-in entry.
 */
package com.jallazo.spigot.lib.command;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.plugin.language.Locale;
import com.jallazo.spigot.lib.plugin.language.LocaleEntry;
import com.jallazo.spigot.lib.plugin.language.LocaleString;
import com.jallazo.spigot.lib.service.Message;

import java.util.Objects;

/**
 * The library's own messages; any plug-in's locale may override them by id.
 */
public enum CommandMessage implements Message {

  /**
   * Sent when a command is refused: no permission, a sender that is not a player, or no enabled
   * database to write to.
   */
  COMMAND_NO_PERMISSION(new LocaleString("command.no.permission", "&cYou do not have permission to use this command.")),
  COMMAND_NO_CONSOLE(new LocaleString("command.no.console", "&cThis command can only be used by a player.")),
  COMMAND_NO_DATABASES(new LocaleString("command.no.databases", "&cThere is no enabled database to save the changes to.")),

  /**
   * The reload messages name the plug-in through %plugin_name%.
   */
  COMMAND_RELOAD_STARTED(new LocaleString("command.reload.started", "&eReloading %plugin_name%...")),
  COMMAND_RELOAD_FINISHED(new LocaleString("command.reload.finished", "&a%plugin_name% has been reloaded.")),
  COMMAND_RELOAD_FAILED(new LocaleString("command.reload.failed", "&cAn error occurred while reloading %plugin_name%, see the console for details.")),

  COMMAND_CREATOR_RESPONSE_INTEGER_EXPIRED(new LocaleString("command.creator.response.integer.expired", "&cYou took too long to answer, nothing has been changed.")),

  /**
   * The support messages carry %support_confirmation_url%, and the registration ones %arg2%,
   * %status_code% and %error_message%.
   */
  SUPPORT_CONFIRMATION(new LocaleString("support.confirmation", "&aOpen &7%support_confirmation_url% &ato confirm your support access.")),
  SUPPORT_CONFIRMATION_UP_TO_DATE(new LocaleString("support.confirmation.up.to.date", "&aYour support access is already confirmed for this version.")),
  SUPPORT_CONFIRMATION_FETCHING(new LocaleString("support.confirmation.fetching", "&eFetching your support confirmation...")),
  SUPPORT_CONFIRMATION_ERROR(new LocaleString("support.confirmation.error", "&cUnable to create a support confirmation URL, see the console for details.")),

  SUPPORT_REGISTRATION_STARTED(new LocaleString("support.registration.started", "&eRegistering %arg2% for support...")),
  SUPPORT_REGISTRATION_SUCCESSFUL(new LocaleString("support.registration.successful", "&a%arg2% has been registered for support.")),
  SUPPORT_REGISTRATION_ERROR(new LocaleString("support.registration.error", "&cAn error occurred while registering %arg2% for support, see the console for details.")),
  SUPPORT_REGISTRATION_ERROR_STATUS(new LocaleString("support.registration.error.status", "&cUnable to register %arg2% for support (%status_code%): %error_message%")),

  PLUGIN_VERSION_STARTED(new LocaleString("plugin.version.started", "&eChecking for the latest version...")),
  PLUGIN_VERSION_UP_TO_DATE(new LocaleString("plugin.version.up.to.date", "&aYou are running the latest version.")),
  PLUGIN_VERSION_OUT_OF_DATE(new LocaleString("plugin.version.out.of.date", "&eA newer version is available, update to stay up to date.")),
  /**
   * Starts with "{" and ends with "}", the shape MessageTask sends as a JSON message; its two chat
   * components are joined by "&&", as JSONMessageTask expects.
   */
  PLUGIN_VERSION_OUT_OF_DATE_JSON(new LocaleString("plugin.version.out.of.date.json", "{\"text\":\"A newer version is available, \",\"color\":\"yellow\"}&&{\"text\":\"update to stay up to date.\",\"color\":\"gray\"}"));

  private final LocaleEntry<?> entry;

  CommandMessage(LocaleEntry<?> entry) {
    this.entry = entry;
  }

  @Override
  public String getId() {
    // The id is the wrapped entry's id, such as "command.no.permission".
    return this.entry.getId();
  }

  /**
   * The locale of the first registered plug-in that has the locale module.
   */
  @Override
  public Locale getLocale() {
    // The plug-ins come from a copy of the registry's ConcurrentHashMap values, so "first" follows
    // that map's iteration order, not the order of registration; when none has a locale this
    // returns null.
    return CSRegistry.registry().getRegistered().stream()
        .map(CSPlugin::locale)
        .filter(Objects::nonNull)
        .findFirst()
        .orElse(null);
  }

  @Override
  public LocaleEntry<?> getDefaultEntry() {
    return this.entry;
  }
}
