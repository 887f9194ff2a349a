/*
 * A mutable holder with chained setters. The setters keep the very collections they are given, so
 * later changes made by the caller show through here.
 */
package com.jallazo.spigot.lib.compatibility.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An item's damage and NBT tags, the tags as "key|value".
 */
public class ItemData {

  private int damage;
  /**
   * Starts as an empty list, so getTags returns null only after setTags(null).
   */
  private List<String> tags = new ArrayList<>();
  private Map<String, String> jsonTags = new HashMap<>();

  public int getDamage() {
    return this.damage;
  }

  public ItemData setDamage(int damage) {
    this.damage = damage;
    return this;
  }

  public List<String> getTags() {
    return this.tags;
  }

  public ItemData setTags(List<String> tags) {
    this.tags = tags;
    return this;
  }

  public ItemData setJsonTags(Map<String, String> jsonTags) {
    this.jsonTags = jsonTags;
    return this;
  }
}
