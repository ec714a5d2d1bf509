// Stand-in for the Bukkit 1.12 API, for building and testing SignIn: only the members it calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    Player getPlayer();
}
