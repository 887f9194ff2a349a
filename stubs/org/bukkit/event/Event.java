// Stand-in for Bukkit's Event: base of all events.
package org.bukkit.event;

public abstract class Event {
  private final boolean async;

  public Event() { this(false); }
  public Event(boolean isAsync) { this.async = isAsync; }

  public final boolean isAsynchronous() { return async; }
  public String getEventName() { return getClass().getSimpleName(); }
}
