package com.jallazo.spigot.lib.plugin.language;

import com.jallazo.spigot.lib.CSRegistrySetting;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.service.DirectoryService;
import com.jallazo.spigot.lib.service.Reloadable;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The locale module: one LocaleFile per file of the plug-in's locale folder, the default locale's
 * file copied from the jar on first run.
 */
public class Locale extends DirectoryService<LocaleFile> implements Reloadable {

  private final CSPlugin plugin;

  public Locale(CSPlugin plugin) {
    super(plugin, "locale", "locale", LocaleFile.class);
    this.plugin = plugin;

    // Parsed at once, so messages are there as soon as the module starts.
    this.reload();
  }

  @Override
  public boolean reload() {
    this.parse(true);
    return true;
  }

  @Override
  public Map<String, InputStream> getDefaultResources() {
    // For a default locale en_us this is locale/en_us.yml in the jar.
    String filename = this.getDefaultLocale() + ".yml";
    InputStream resource = this.plugin.getResource("locale/" + filename);
    // Without that resource, nothing is copied on first run.
    return resource != null ? Collections.singletonMap(filename, resource) : Collections.emptyMap();
  }

  public String getDefaultLocale() {
    return CSRegistrySetting.LOCALE.getStringValue();
  }

  /**
   * The message of that id in the locale (the default locale when that one is unknown), or null.
   */
  public LocaleEntry<?> getMessage(String id, String locale) {
    // The requested locale is lower-cased, so "EN_US" finds en_us; a null or unknown locale falls
    // back to the default.
    LocaleFile file = locale != null ? this.getById(locale.toLowerCase()) : null;
    file = file != null ? file : this.getById(this.getDefaultLocale());
    Object value = file != null ? file.getFile().get(id) : null;

    // A list is read again through getStringList so its entries become strings; any other value
    // becomes its toString.
    if (value instanceof List) {
      return new LocaleList(id, file.getFile().getStringList(id));
    }
    // Null when neither file holds the id.
    return value != null ? new LocaleString(id, value.toString()) : null;
  }

  @Override
  protected String getHeaderMessage() {
    return "Loading locales";
  }

  @Override
  protected String getRegisterMessage(LocaleFile file) {
    return String.format("Registered the locale %s", file.getId());
  }
}
