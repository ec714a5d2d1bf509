package com.velnono.signin;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stands in for the bStats metrics class. There is no service id here and the metrics server is
 * not reachable, so it sends nothing.
 */
public class Metrics {
    private final JavaPlugin plugin;

    public Metrics(JavaPlugin plugin) {
        this.plugin = plugin;
    }
}
