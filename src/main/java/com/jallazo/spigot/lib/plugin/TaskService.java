/*
 * Wraps the server's scheduler for one plug-in, so every task is registered under it and cancelAll
 * stops them together. Methods without "Async" run on the main thread.
 */
package com.jallazo.spigot.lib.plugin;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

/**
 * A plug-in's tasks on the server's scheduler; delays and periods are in milliseconds.
 */
public class TaskService {

  private final CSPlugin plugin;

  public TaskService(CSPlugin plugin) {
    this.plugin = plugin;
  }

  public BukkitTask runTask(Runnable runnable) {
    return Bukkit.getScheduler().runTask(this.plugin, runnable);
  }

  public BukkitTask runAsync(Runnable runnable) {
    return Bukkit.getScheduler().runTaskAsynchronously(this.plugin, runnable);
  }

  public BukkitTask runAsyncTaskLater(Runnable runnable, long delay) {
    return Bukkit.getScheduler().runTaskLaterAsynchronously(this.plugin, runnable, ticks(delay));
  }

  public BukkitTask runTaskTimer(Runnable runnable, long delay, long period) {
    return Bukkit.getScheduler().runTaskTimer(this.plugin, runnable, ticks(delay), ticks(period));
  }

  public BukkitTask runAsyncTaskTimer(Runnable runnable, long delay, long period) {
    return Bukkit.getScheduler().runTaskTimerAsynchronously(this.plugin, runnable, ticks(delay), ticks(period));
  }

  public void cancelAll() {
    // Cancels every task of the plug-in, including ones not scheduled through this service.
    Bukkit.getScheduler().cancelTasks(this.plugin);
  }

  private static long ticks(long milliseconds) {
    // A server tick is 50 ms and integer division rounds down: 1000 ms gives 20 ticks, 75 ms gives
    // 1, and anything under 50 ms gives 0.
    return milliseconds / 50L;
  }
}
