/*
 * A one-shot chat prompt. run sends the start message, registers the listeners and schedules the
 * timeout. From then on, onChat and onCommand react only to the player with the stored UUID. The
 * shared done flag decides which ending comes first: an accepted number, /cancel or the timeout.
 * Any of these ends the prompt for the rest.
 */
package com.jallazo.spigot.lib.creator.creators.chat;

import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.service.Message;

import java.util.Optional;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Asks a player in chat for a whole number and hands it to the handler until the handler accepts
 * it, the player types /cancel, or the timeout passes. Once done, its listener ignores all events.
 */
public class IntegerResponseCreator<T extends CSPlugin> implements Listener {

  private final T plugin;
  private final UUID uuid;
  /**
   * Gets this creator and the parsed number; true ends the prompt with the complete message, false
   * keeps asking.
   */
  private final BiFunction<IntegerResponseCreator<T>, Integer, Boolean> handler;
  /**
   * Passed unchanged as the delay of runAsyncTaskLater.
   */
  private final long timeout;
  private Message startMessage;
  private Message completeMessage;
  private Message timeoutMessage;
  private Consumer<Optional<Player>> onTimeout = player -> { };
  private Params params = new Params();
  /**
   * Volatile because onChat reads it on the asynchronous chat thread while tasks on the main
   * thread set it.
   */
  private volatile boolean done;

  public IntegerResponseCreator(T plugin, UUID uuid, BiFunction<IntegerResponseCreator<T>, Integer, Boolean> handler, long timeout) {
    this.plugin = plugin;
    this.uuid = uuid;
    this.handler = handler;
    this.timeout = timeout;
  }

  public IntegerResponseCreator<T> setStartMessage(Message message) {
    this.startMessage = message;
    return this;
  }

  public IntegerResponseCreator<T> setCompleteMessage(Message message) {
    this.completeMessage = message;
    return this;
  }

  public IntegerResponseCreator<T> setTimeoutMessage(Message message) {
    this.timeoutMessage = message;
    return this;
  }

  public IntegerResponseCreator<T> setOnTimeout(Consumer<Optional<Player>> onTimeout) {
    this.onTimeout = onTimeout;
    return this;
  }

  public IntegerResponseCreator<T> setParams(Params params) {
    this.params = params;
    return this;
  }

  public void run() {
    this.send(this.startMessage);
    Bukkit.getPluginManager().registerEvents(this, this.plugin);
    // The delay passes off the main thread, then the check runs through runTask. It runs there
    // with the handler task, so an answer already accepted sets done first and the timeout does
    // nothing.
    this.plugin.tasks().runAsyncTaskLater(() -> this.plugin.tasks().runTask(() -> {
      if (!this.done) {
        this.done = true;
        this.send(this.timeoutMessage);
        // The player may have gone offline, so the callback gets an empty Optional when
        // Bukkit.getPlayer finds nobody.
        this.onTimeout.accept(Optional.ofNullable(Bukkit.getPlayer(this.uuid)));
      }
    }), this.timeout);
  }

  @EventHandler
  public void onChat(AsyncPlayerChatEvent event) {
    if (this.done || !event.getPlayer().getUniqueId().equals(this.uuid)) {
      return;
    }
    // Every chat line from the player is hidden while the prompt is open, whether or not it is a
    // number.
    event.setCancelled(true);
    try {
      int value = Integer.parseInt(event.getMessage().trim());
      // done is checked again on the main thread because the timeout or an earlier message may
      // have ended the prompt since the chat check. If "5" and "7" arrive quickly and the handler
      // accepts 5, the task for 7 sees done and does nothing.
      this.plugin.tasks().runTask(() -> {
        if (!this.done && this.handler.apply(this, value)) {
          this.done = true;
          this.send(this.completeMessage);
        }
      });
    } catch (NumberFormatException e) {
      // Not a whole number: the question stays.
    }
  }

  @EventHandler
  public void onCommand(PlayerCommandPreprocessEvent event) {
    // Only the exact text /cancel, in any case, ends the prompt; it sends no message and does not
    // call onTimeout.
    if (!this.done && event.getPlayer().getUniqueId().equals(this.uuid) && event.getMessage().equalsIgnoreCase("/cancel")) {
      event.setCancelled(true);
      this.done = true;
    }
  }

  private void send(Message message) {
    if (message != null) {
      message.send(Bukkit.getPlayer(this.uuid), this.params);
    }
  }
}
