/*
 * Wraps a Bukkit inventory created with itself as holder, so the click listeners can recognize
 * plugin menus with an instanceof check; the no-argument constructor leaves that inventory null.
 */
package com.velnono.signin.inventory;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class MyHolder implements InventoryHolder {
    private Inventory inv;
    private String title;
    public MyHolder(int size, String title) {
        inv = Bukkit.createInventory(this,size, title);
    }
    public MyHolder() {
    }
    public String getTitle() {
        return inv.getTitle();
    }
    @Override
    public Inventory getInventory() {
        return inv;
    }
}
