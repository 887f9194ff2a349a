/*
 * Reads an item from a config section, keeps its fields, writes them back and builds a Bukkit item
 * stack from them. Parsing resolves the material text and data value to a server Material through
 * the compatibility layer, and it fails when none matches. getItemStack then uses that resolved
 * type, so the item must be parsed successfully before its stack is built. The same instance
 * serves as the registered parser prototype and, once parsed, as the parsed value.
 */
package com.jallazo.spigot.lib.item;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.compatibility.Compatibility;
import com.jallazo.spigot.lib.compatibility.CompatibilityVersion;
import com.jallazo.spigot.lib.exception.FileParseException;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.file.FileParsable;
import com.jallazo.spigot.lib.file.FileWriteable;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.placeholders.PlaceholderReplacer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * An item of a config section: material (with an optional data value), amount, name and lore.
 */
public class Item implements FileParsable<Item>, FileWriteable {

  /**
   * The material text as written in the file; type holds what it resolved to on this server.
   */
  protected String material;
  protected Material type;
  protected int data;
  /**
   * One unless the section sets an amount.
   */
  protected int amount = 1;
  protected String name;
  protected List<String> lore = new ArrayList<>();

  public Item() {
  }

  @Override
  public Class<Item> getResultClass() {
    return Item.class;
  }

  @Override
  public int getPriority() {
    return 1000;
  }

  @Override
  public boolean isParsable(String path, ConfigFile<?> file) {
    // A section counts as an item only when it has a material key; every other key is optional.
    return hasFields(path, file, "material");
  }

  /**
   * Throws FileParseException when the material is not found on this server version.
   */
  @Override
  public Item parseFromFile(String path, ConfigFile<?> file) {
    this.material = file.getString(buildPath(path, "material"));
    this.data = file.getInt(buildPath(path, "data"));
    // When no amount key is present the amount is 1, rather than whatever getInt returns for a
    // missing path.
    this.amount = hasFields(path, file, "amount") ? file.getInt(buildPath(path, "amount")) : 1;
    this.name = file.getString(buildPath(path, "name"));
    this.lore = file.getStringList(buildPath(path, "lore"));
    // Resolved after every field is read, so the exception below can name the material text from
    // the file.
    this.type = CompatibilityVersion.getMaterial(this.material, this.data);
    if (this.type == null) {
      throw new FileParseException("Unable to parse the item at '%s' in %s: unknown material %s",
          path, file.getFilename(), this.material);
    }
    return this;
  }

  @Override
  public ConfigFile<?> writeToFile(String path, ConfigFile<?> file) {
    file.set(buildPath(path, "material"), this.material);
    // Every field is written, including data and amount when the file had none, so a written
    // section holds all five keys.
    file.set(buildPath(path, "data"), this.data);
    file.set(buildPath(path, "amount"), this.amount);
    file.set(buildPath(path, "name"), this.name);
    file.set(buildPath(path, "lore"), this.lore);
    return file;
  }

  /**
   * The item stack, its name and lore with the params' placeholders replaced; a lore line holding
   * "\n" after replacement becomes several lines.
   */
  public ItemStack getItemStack(Params params) {
    PlaceholderReplacer replacer = CSRegistry.registry().replacer();
    // Uses the type resolved in parseFromFile, which is null on an item that was never parsed.
    ItemStack stack = Compatibility.item().createItemStack(this.type, this.amount, this.data);
    ItemMeta meta = stack.getItemMeta();
    meta.setDisplayName(replacer.replace(this.name, true, params));
    // Each lore line has its placeholders replaced first and is split afterwards. So "Rewards:
    // %list%" with list set to "a\nb" gives two lines, "Rewards: a" and "b".
    meta.setLore(this.lore.stream()
        .flatMap(line -> Arrays.stream(replacer.replace(line, true, params).split("\n")))
        .collect(Collectors.toList()));
    stack.setItemMeta(meta);
    return stack;
  }
}
