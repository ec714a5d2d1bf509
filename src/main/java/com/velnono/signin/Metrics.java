// Stand-in for the bStats metrics class that plug-ins carry in their own package: there is no
// service id here and the metrics server is not reachable, so it sends nothing.
package com.velnono.signin;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    private final JavaPlugin plugin;

    public Metrics(JavaPlugin plugin) {
        this.plugin = plugin;
    }
}
