// Stand-in for the Bukkit 1.12 API, for building and testing SignIn: only the members it calls.
package org.bukkit.inventory;

/**
 * The player's 36 storage slots: 0-8 the hotbar, 9-35 the rest.
 */
public interface PlayerInventory extends Inventory {
}
