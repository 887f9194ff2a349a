package com.jallazo.spigot.lib.service;

import java.util.regex.Pattern;

public abstract class DynamicString {
  
  /**
   * Matches only a whole value shaped like %%__name__%%, made of letters, digits and dashes.
   */
  private static Pattern DYNAMIC_REGEX = Pattern.compile("^%%__[a-zA-Z0-9-]+__%%$");
 
  /**
   * Gets the dynamic string value.
   * 
   * @return the dynamic string
   */
  public abstract String getDynamicValue();
  
  /**
   * Replaces a null or dynamic placeholder string with the dynamic value.
   * 
   * @param value the value to test
   * 
   * @return the strings value
   */
  public String getEvaluated(String value) {
    // Both null and a placeholder resolve to the dynamic value, and any other string is returned
    // unchanged.
    return value == null || DYNAMIC_REGEX.matcher(value).matches() ? this.getDynamicValue() : value;
  }
}
