// Stand-in for the Bukkit 1.12 API, for building and testing SignIn: only the members it calls.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Serializable, so that the object streams of org.bukkit.util.io carry it whole.
 */
public class ItemStack implements Serializable {
    private static final long serialVersionUID = 1L;
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;
    private final Map<String, Integer> enchantments = new TreeMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Deprecated
    public ItemStack(int type) {
        this(Material.getMaterial(type));
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /**
     * A copy: changes reach the stack only through setItemMeta.
     */
    public ItemMeta getItemMeta() {
        return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        // Always true in this stub, while Bukkit returns false and leaves the stack unchanged when
        // the meta does not apply to the item's type.
        return true;
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        // Kept in a map apart from the meta, so getItemMeta never shows them; Bukkit stores them
        // in the item's meta.
        enchantments.put(ench.getName(), level);
    }

    /**
     * The same item but for the amount.
     */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && durability == stack.durability
                && enchantments.equals(stack.enchantments) && String.valueOf(meta).equals(String.valueOf(stack.meta));
    }

    @Override
    public String toString() {
        return type + ":" + durability + " x" + amount + (enchantments.isEmpty() ? "" : " " + enchantments) + (meta == null ? "" : " " + meta);
    }
}
