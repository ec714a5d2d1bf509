/*
 * Custom Bukkit event for a sign-in, shaped like RetroactiveEvent: a player, the world taken at
 * construction, a time string and a cancelled flag that listeners can set. Its one static
 * HandlerList is returned both by getHandlers and by the static getHandlerList lookup Bukkit uses
 * when registering listeners.
 */
package com.velnono.signin.Events;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SignInEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private Player player;
    private World world;
    private String time;

    public SignInEvent(Player player, String time) {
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

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

}
