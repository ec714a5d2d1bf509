/*
 * Custom Bukkit event carrying a player and a time string for a retroactive sign-in; listeners may
 * cancel it through setCancelled. The player's world is captured when the event is built, so a
 * later world change is not reflected. Bukkit requires the static getHandlerList, which returns
 * the same shared HandlerList as getHandlers.
 */
package com.velnono.signin.Events;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class RetroactiveEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private Player player;
    private World world;
    private String time;

    public RetroactiveEvent(Player player, String time) {
        this.player = player;
        this.world = player.getWorld();
        this.time = time;
    }

    public Player getPlayer() {
        return player;
    }

    public World getWorld() {
        return world;
    }

    public String getTime() {
        return time;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

}
