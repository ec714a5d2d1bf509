// Stand-in for the Bukkit 1.12 API, for building and testing SignIn: only the members it calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * The top inventory a player has open above their own. Raw slots count the top inventory first,
 * then the player's storage from slot 9, then the hotbar.
 */
public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public ItemStack getItem(int slot) {
        int top = getTopInventory().getSize();
        if (slot < top) {
            return getTopInventory().getItem(slot);
        }
        slot -= top;
        return getBottomInventory().getItem(slot < 27 ? slot + 9 : slot - 27);
    }

    public final String getTitle() {
        return getTopInventory().getTitle();
    }
}
