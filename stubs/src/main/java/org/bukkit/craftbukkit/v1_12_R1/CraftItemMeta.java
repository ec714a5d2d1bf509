// Stand-in for the server's item meta: a display name and lore.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemMeta implements ItemMeta, Serializable {
    private static final long serialVersionUID = 1L;
    private String displayName;
    private List<String> lore;

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public CraftItemMeta clone() {
        CraftItemMeta meta = new CraftItemMeta();
        meta.displayName = displayName;
        meta.setLore(lore);
        return meta;
    }

    @Override
    public String toString() {
        // Gives the name and lore joined by bars, where the server's meta prints its meta type and
        // serialized fields instead.
        return (displayName == null ? "" : displayName) + (lore == null ? "" : " | " + String.join(" | ", lore));
    }
}
