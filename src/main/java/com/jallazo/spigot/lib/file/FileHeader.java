package com.jallazo.spigot.lib.file;

import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.plugin.CSPluginSetting;

import java.util.ArrayList;
import java.util.List;

public class FileHeader {

  /**
   * The comment lines written at the top of a plug-in's files; none without a plug-in.
   */
  public static List<String> generateHeader(CSPlugin plugin) {
    List<String> header = new ArrayList<>();
    if (plugin == null) {
      return header;
    }

    // The first line is always name and version, e.g. "Shop v1.2".
    header.add(String.format("%s v%s", plugin.getName(), plugin.getDescription().getVersion()));
    String documentation = CSPluginSetting.DOCUMENTATION_URL.get(plugin.getSettings(), String.class);
    // The documentation line is added only when the plug-in's settings hold a URL.
    if (documentation != null) {
      header.add("Documentation: " + documentation);
    }
    return header;
  }
}
