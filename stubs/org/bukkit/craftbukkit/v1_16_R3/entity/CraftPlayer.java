// Stand-in for CraftBukkit's CraftPlayer v1_16_R3: an online player whose screen is the server output.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.net.InetSocketAddress;
import java.util.UUID;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.PlayerConnection;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.*;

public class CraftPlayer implements Player {
  private final CraftServer server;
  private final String name;
  private final UUID uuid;
  private final InetSocketAddress address;
  private final EntityPlayer handle;
  private final CraftInventory.Player inventory = new CraftInventory.Player(this);
  private final InventoryView crafting = new CraftInventory.View(this, new CraftInventory(this, 5, "Crafting"), "Crafting");
  private volatile Location location;
  private volatile InventoryView open;

  public CraftPlayer(CraftServer server, String name, String ip, Location location) {
    this.server = server;
    this.name = name;
    this.uuid = CraftServer.offlineUuid(name);
    this.location = location;
    this.handle = new EntityPlayer(new PlayerConnection(line -> server.send("[" + name + "] ", line)));
    // The port is fixed at 25565 in this stub, while CraftBukkit's getAddress gives the client's
    // own remote address and port.
    this.address = new InetSocketAddress(ip, 25565);
  }

  public EntityPlayer getHandle() { return handle; }

  @Override public UUID getUniqueId() { return uuid; }
  @Override public String getName() { return name; }
  @Override public String getDisplayName() { return name; }
  @Override public Location getLocation() { return location.clone(); }
  public void setLocation(Location location) { this.location = location.clone(); }
  @Override public World getWorld() { return location.getWorld(); }
  /**
   * Always "en_us" here, whereas CraftBukkit reports the locale the client sent.
   */
  @Override public String getLocale() { return "en_us"; }
  @Override public InetSocketAddress getAddress() { return address; }
  @Override public boolean isOnline() { return server.getPlayer(uuid) == this; }
  /**
   * Always true here, while CraftBukkit answers from the player's saved data.
   */
  @Override public boolean hasPlayedBefore() { return true; }
  @Override public Player getPlayer() { return isOnline() ? this : null; }
  @Override public boolean isOp() { return server.isOp(name); }
  @Override public boolean hasPermission(String node) { return server.hasPermission(this, node); }
  @Override public void sendMessage(String message) { server.send("[" + name + "] ", message); }
  @Override public void sendMessage(String[] messages) { for (String m : messages) sendMessage(m); }
  /**
   * Does nothing here, while CraftBukkit resends the inventory contents to the client.
   */
  @Override public void updateInventory() {}

  /**
   * Prints title and subtitle as text lines and ignores the three timing arguments, which
   * CraftBukkit passes on to the client.
   */
  @Override
  public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
    if (title != null && !title.isEmpty()) server.send("[" + name + "] (title) ", title);
    if (subtitle != null && !subtitle.isEmpty()) server.send("[" + name + "] (subtitle) ", subtitle);
  }

  @Override public PlayerInventory getInventory() { return inventory; }
  @Override public InventoryView getOpenInventory() { return open != null ? open : crafting; }
  /** Stand-in only: the open view of an opened inventory, or null. */
  public InventoryView getOpenView() { return open; }

  /**
   * No InventoryOpenEvent is fired here, whereas in CraftBukkit a cancelled one keeps the
   * inventory from opening.
   */
  @Override
  public InventoryView openInventory(Inventory inv) {
    closeInventory();
    String title = inv instanceof CraftInventory ? ((CraftInventory) inv).getTitle() : "Chest";
    InventoryView view = new CraftInventory.View(this, inv, title);
    open = view;
    inv.getViewers().add(this);
    server.print("[" + name + "] opened '" + title + "' (" + inv.getSize() + " slots)");
    if (inv instanceof CraftInventory) for (String line : ((CraftInventory) inv).describe()) server.print(line);
    return view;
  }

  @Override
  public void closeInventory() {
    InventoryView view = open;
    if (view == null) return;
    open = null;
    view.getTopInventory().getViewers().remove(this);
    server.print("[" + name + "] closed '" + view.getTitle() + "'");
    server.getPluginManager().callEvent(new InventoryCloseEvent(view));
  }

}
