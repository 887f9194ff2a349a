// Stand-in for Bukkit's Location: a point in a world.
package org.bukkit;

public class Location implements Cloneable {
  private World world;
  private double x, y, z;

  public Location(World world, double x, double y, double z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public World getWorld() { return world; }
  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }

  /**
   * Two null worlds pass here; Bukkit's throws IllegalArgumentException when either world is null.
   */
  public double distance(Location o) {
    if (o == null || o.world != world) throw new IllegalArgumentException("Cannot measure distance between different worlds");
    return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
  }

  public Location add(double dx, double dy, double dz) {
    x += dx;
    y += dy;
    z += dz;
    return this;
  }

  @Override
  public Location clone() {
    return new Location(world, x, y, z);
  }
}
