// Stand-in for the server's inventories: a chest menu, or a player's 36 storage slots.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.HashMap;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventory implements PlayerInventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public CraftInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /**
     * Each stack joins a similar one that has room for it, else takes the first empty slot; what
     * finds no place is given back under its argument index.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i];
            int slot = -1;
            for (int s = 0; s < items.length && slot < 0; s++) {
                if (stack.isSimilar(items[s]) && items[s].getAmount() + stack.getAmount() <= 64) {
                    slot = s;
                }
            }
            if (slot >= 0) {
                items[slot].setAmount(items[slot].getAmount() + stack.getAmount());
            } else if (firstEmpty() >= 0) {
                items[firstEmpty()] = stack;
            } else {
                leftover.put(i, stack);
            }
        }
        return leftover;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
