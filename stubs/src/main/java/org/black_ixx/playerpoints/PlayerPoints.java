// Stand-in for the PlayerPoints plug-in, for building and testing SignIn: it keeps points per player.
package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

public class PlayerPoints extends JavaPlugin {
    final Map<UUID, Integer> points = new HashMap<>();
}
