package com.jallazo.spigot.lib.menu;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.command.CommandMessage;
import com.jallazo.spigot.lib.item.items.MenuItemBuilder;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.CSPlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

/**
 * A menu as one player sees it, drawn with the params holding that player and this open menu.
 */
public class OpenMenu implements InventoryHolder {

  private final Menu menu;
  private final Player player;
  private final Params params;
  private final Map<Integer, Consumer<ClickType>> clicks = new HashMap<>();
  private Inventory inventory;
  private BukkitTask animation;

  OpenMenu(Menu menu, Player player, Params params) {
    this.menu = menu;
    this.player = player;
    // The params are copied, so adding the player and this menu never changes the caller's params.
    this.params = params.copy().addParam(Player.class, player).addParam(this);
  }

  public OpenMenu addParams(Params params) {
    // Player and menu are put after the other params, so those cannot replace them.
    this.params.addParams(params).addParam(Player.class, this.player).addParam(this);
    return this;
  }

  /**
   * Opens the menu, unless it has a permission the player lacks.
   */
  public void open() {
    // A menu without a permission opens for every player.
    if (this.menu.permission != null && !this.player.hasPermission(this.menu.permission)) {
      CommandMessage.COMMAND_NO_PERMISSION.send(this.player, this.params);
      return;
    }
    // The title's placeholders are replaced once, at opening; redraws keep that title.
    this.inventory = Bukkit.createInventory(this, this.menu.size,
        CSRegistry.registry().replacer().replace(this.menu.title, true, this.params));
    // Items are drawn before the inventory is shown.
    this.update();
    this.player.openInventory(this.inventory);
  }

  public void close() {
    this.player.closeInventory();
  }

  /**
   * Redraws the items in place.
   */
  public void update() {
    // Both are cleared, so a slot the new draw leaves empty has neither item nor click.
    this.inventory.clear();
    this.clicks.clear();
    this.menu.draw(this, this.params);
  }

  public Menu getMenu() {
    return this.menu;
  }

  @Override
  public Inventory getInventory() {
    return this.inventory;
  }

  public void setItem(int slot, ItemStack stack, Consumer<ClickType> click) {
    this.inventory.setItem(slot, stack);
    this.clicks.put(slot, click);
  }

  /**
   * Draws the item with those params, which its click gets too; an animated item starts the
   * redrawing of the menu every item delay.
   */
  public void setItem(int slot, MenuItemBuilder item, Params params) {
    // The click keeps the params the item was drawn with.
    this.setItem(slot, item.getItemStack(params), type -> item.click(type, params));
    // Only the first animated item starts a timer; later ones share it, at that item's delay.
    if (item.isAnimated() && this.animation == null) {
      // The plug-in comes from the params, so they must hold one.
      this.animation = params.getParam(CSPlugin.class).tasks()
          .runTaskTimer(this::update, item.getItemDelay(), item.getItemDelay());
    }
  }

  /**
   * Runs the handler of the clicked slot, then redraws the menu.
   */
  void click(int slot, ClickType type) {
    Consumer<ClickType> click = this.clicks.get(slot);
    if (click != null) {
      click.accept(type);
      // Redrawn after the handler, so params it changed show at once; a slot without a click does
      // nothing.
      this.update();
    }
  }

  /**
   * Called once the inventory is closed: stops the animation.
   */
  void end() {
    if (this.animation != null) {
      this.animation.cancel();
    }
  }
}
