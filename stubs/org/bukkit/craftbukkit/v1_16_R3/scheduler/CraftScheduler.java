// Stand-in for CraftBukkit's CraftScheduler v1_16_R3: sync tasks on the server thread, async on a pool.
package org.bukkit.craftbukkit.v1_16_R3.scheduler;

import java.util.Map;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class CraftScheduler implements BukkitScheduler {
  private final ScheduledExecutorService main, async;
  private final AtomicInteger ids = new AtomicInteger();
  private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

  public CraftScheduler(ScheduledExecutorService main, ScheduledExecutorService async) {
    this.main = main;
    this.async = async;
  }

  @Override public BukkitTask runTask(Plugin p, Runnable r) { return schedule(p, r, true, 0, -1); }
  @Override public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return schedule(p, r, true, delay, -1); }
  @Override public BukkitTask runTaskAsynchronously(Plugin p, Runnable r) { return schedule(p, r, false, 0, -1); }
  @Override public BukkitTask runTaskLaterAsynchronously(Plugin p, Runnable r, long delay) { return schedule(p, r, false, delay, -1); }
  @Override public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) { return schedule(p, r, true, delay, Math.max(1, period)); }
  @Override public BukkitTask runTaskTimerAsynchronously(Plugin p, Runnable r, long delay, long period) { return schedule(p, r, false, delay, Math.max(1, period)); }

  @Override
  public void cancelTask(int taskId) {
    Task t = tasks.get(taskId);
    if (t != null) t.cancel();
  }

  @Override
  public void cancelTasks(Plugin plugin) {
    for (Task t : tasks.values()) if (t.owner == plugin) t.cancel();
  }

  private BukkitTask schedule(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
    if (plugin == null || runnable == null) throw new IllegalArgumentException("Plugin and task cannot be null");
    // Throws IllegalStateException here, where CraftBukkit throws IllegalPluginAccessException.
    if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
    Task t = new Task(ids.incrementAndGet(), plugin, runnable, sync, period);
    tasks.put(t.id, t);
    ScheduledExecutorService ex = sync ? main : async;
    // Ticks become fixed 50 ms steps of wall-clock time here, while CraftBukkit counts server
    // ticks, so a slow server delays its tasks further.
    long d = Math.max(0, delay) * 50;
    t.future = period > 0 ? ex.scheduleAtFixedRate(t, d, period * 50, TimeUnit.MILLISECONDS) : ex.schedule(t, d, TimeUnit.MILLISECONDS);
    if (t.cancelled) t.future.cancel(false);
    return t;
  }

  private final class Task implements BukkitTask, Runnable {
    final int id;
    final Plugin owner;
    final Runnable runnable;
    final boolean sync;
    final long period;
    volatile boolean cancelled;
    volatile Future<?> future;

    Task(int id, Plugin owner, Runnable runnable, boolean sync, long period) {
      this.id = id;
      this.owner = owner;
      this.runnable = runnable;
      this.sync = sync;
      this.period = period;
    }

    @Override
    public void run() {
      if (cancelled) return;
      try {
        runnable.run();
      } catch (Throwable e) {
        owner.getLogger().log(Level.WARNING, "Task #" + id + " for " + owner.getName() + " v" + owner.getDescription().getVersion() + " generated an exception", e);
      }
      if (period <= 0) tasks.remove(id);
    }

    @Override public int getTaskId() { return id; }
    @Override public Plugin getOwner() { return owner; }
    @Override public boolean isSync() { return sync; }
    @Override public boolean isCancelled() { return cancelled; }

    @Override
    public void cancel() {
      cancelled = true;
      tasks.remove(id);
      Future<?> f = future;
      if (f != null) f.cancel(false);
    }
  }
}
