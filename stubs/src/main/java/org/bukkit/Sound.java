// Stand-in for the Bukkit 1.12 API, for building and testing SignIn: only the members it calls.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_OPEN,
    ENTITY_PLAYER_LEVELUP
}
