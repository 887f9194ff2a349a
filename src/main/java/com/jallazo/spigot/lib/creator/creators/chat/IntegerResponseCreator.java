package com.jallazo.spigot.lib.creator.creators.chat;

import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.service.Message;

import java.util.Optional;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.bukkit.entity.Player;

/**
 * Asks a player in chat for a whole number and hands it to the handler until the handler accepts
 * it, the player types /cancel, or the timeout passes.
 */
public class IntegerResponseCreator<T extends CSPlugin> {

  public IntegerResponseCreator(T plugin, UUID uuid, BiFunction<IntegerResponseCreator<T>, Integer, Boolean> handler, long timeout) {
    throw new UnsupportedOperationException("TODO");
  }

  public IntegerResponseCreator<T> setStartMessage(Message message) { throw new UnsupportedOperationException("TODO"); }

  public IntegerResponseCreator<T> setCompleteMessage(Message message) { throw new UnsupportedOperationException("TODO"); }

  public IntegerResponseCreator<T> setTimeoutMessage(Message message) { throw new UnsupportedOperationException("TODO"); }

  public IntegerResponseCreator<T> setOnTimeout(Consumer<Optional<Player>> onTimeout) { throw new UnsupportedOperationException("TODO"); }

  public IntegerResponseCreator<T> setParams(Params params) { throw new UnsupportedOperationException("TODO"); }

  public void run() { throw new UnsupportedOperationException("TODO"); }
}
