// Stand-in for the PlaceholderAPI plug-in, so that the server lists it as enabled.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public final class PlaceholderAPIPlugin extends JavaPlugin {
}
