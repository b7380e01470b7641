package com.github.renvevik.arc.event;

/**
 * Fired once when the game has finished loading.
 */
public final class GameEvent {
}
