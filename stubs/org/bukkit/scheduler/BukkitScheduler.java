// Stand-in for Bukkit's BukkitScheduler: delays and periods in ticks (50 ms).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
  BukkitTask runTask(Plugin plugin, Runnable task);
  BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
  BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
  BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);
  BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
  BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);
  void cancelTask(int taskId);
  void cancelTasks(Plugin plugin);
}
