// Stand-in for Bukkit's SimplePluginManager (CraftBukkit side): plug-in list, enabling/disabling and event dispatch.
package org.bukkit.craftbukkit.v1_16_R3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.event.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class CraftPluginManager implements PluginManager {
  private final CraftServer server;
  private final JavaPluginLoader loader;
  private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
  private final List<Registration> handlers = new CopyOnWriteArrayList<>();

  CraftPluginManager(CraftServer server, JavaPluginLoader loader) {
    this.server = server;
    this.loader = loader;
  }

  void add(Plugin plugin) { plugins.add(plugin); }

  @Override
  public synchronized void registerEvents(Listener listener, Plugin plugin) {
    if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
    // Only public methods are scanned, whereas Bukkit also registers a listener's non-public
    // declared handler methods.
    for (Method m : listener.getClass().getMethods()) {
      EventHandler h = m.getAnnotation(EventHandler.class);
      if (h == null || m.isBridge() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
      m.setAccessible(true);
      int at = 0;
      while (at < handlers.size() && handlers.get(at).handler.priority().compareTo(h.priority()) <= 0) at++;
      handlers.add(at, new Registration(plugin, listener, m, h));
    }
  }

  @Override
  public void callEvent(Event event) {
    boolean main = server.isPrimaryThread();
    if (event.isAsynchronous() && main) throw new IllegalStateException(event.getEventName() + " may only be triggered asynchronously.");
    if (!event.isAsynchronous() && !main) throw new IllegalStateException(event.getEventName() + " may only be triggered synchronously.");
    for (Registration r : handlers) {
      if (!r.method.getParameterTypes()[0].isInstance(event) || !r.plugin.isEnabled()) continue;
      if (r.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
      try {
        r.method.invoke(r.listener, event);
      } catch (Throwable t) {
        Throwable cause = t instanceof InvocationTargetException ? t.getCause() : t;
        server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getName() + " v" + r.plugin.getDescription().getVersion(), cause);
      }
    }
  }

  @Override
  public Plugin getPlugin(String name) {
    // Exact, case-sensitive name match; Bukkit's lookup also replaces spaces in the name with
    // underscores.
    for (Plugin p : plugins) if (p.getName().equals(name)) return p;
    return null;
  }

  @Override public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

  @Override
  public boolean isPluginEnabled(String name) {
    Plugin p = getPlugin(name);
    return p != null && p.isEnabled();
  }

  @Override
  public void enablePlugin(Plugin plugin) {
    if (plugin.isEnabled()) return;
    plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
    try {
      loader.enablePlugin(plugin);
    } catch (Throwable t) {
      server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion() + " (Is it up to date?)", t);
      disablePlugin(plugin);
    }
  }

  @Override
  public void disablePlugin(Plugin plugin) {
    if (!plugin.isEnabled()) return;
    plugin.getLogger().info("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
    try {
      loader.disablePlugin(plugin);
    } catch (Throwable t) {
      server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion() + " (Is it up to date?)", t);
    }
    server.getScheduler().cancelTasks(plugin);
    handlers.removeIf(r -> r.plugin == plugin);
  }

  private static final class Registration {
    final Plugin plugin;
    final Listener listener;
    final Method method;
    final EventHandler handler;

    Registration(Plugin plugin, Listener listener, Method method, EventHandler handler) {
      this.plugin = plugin; this.listener = listener; this.method = method; this.handler = handler;
    }
  }
}
