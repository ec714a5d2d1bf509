/*
 * Builds and opens a 36-slot prize-setup chest whose title carries the given name. Slots 0-26 stay
 * free for items, and the bottom row 27-35 holds filler panes with a save-config nether star in
 * the middle at 31. Both openInventory overloads build this same layout, and the second also
 * preloads a list of item stacks into the free slots.
 */
package com.velnono.signin.inventory;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SetPrizeInventory {
    public void openInventory(Player player, String name) {
        //创建一个箱子GUI(36格)
        Inventory inventory = Bukkit.createInventory(new MyHolder(), 36, "§8§l"+ "奖励设置" + "§c[§l" + name + "§c]");

        ItemStack item_bk = new ItemStack(Material.STAINED_GLASS_PANE);
        ItemMeta item_bkMeta = item_bk.hasItemMeta()?item_bk.getItemMeta(): Bukkit.getItemFactory().getItemMeta(item_bk.getType());
        item_bkMeta.setDisplayName("-");
        item_bk.setItemMeta(item_bkMeta);
        // Slot 31 is missing from this list because the save button goes there.
        List<Integer> list = Arrays.asList(27,28,29,30,32,33,34,35);
        for(int i : list) {
            inventory.setItem(i,item_bk);
        }

        ItemStack item = new ItemStack(Material.NETHER_STAR);
        ItemMeta item_Meta = item.hasItemMeta()?item.getItemMeta():Bukkit.getItemFactory().getItemMeta(item.getType());
        item_Meta.setDisplayName("§c§l保存配置");
        item.setItemMeta(item_Meta);
        inventory.setItem(31,item);
        player.openInventory(inventory);
    }
    public void openInventory(Player player, String name, List< ItemStack> ItemStackList) {
        //创建一个箱子GUI(36格)
        Inventory inventory = Bukkit.createInventory(new MyHolder(), 36, "§8§l"+ "奖励设置" + "§c[§l" + name + "§c]");

        ItemStack item_bk = new ItemStack(Material.STAINED_GLASS_PANE);
        ItemMeta item_bkMeta = item_bk.hasItemMeta()?item_bk.getItemMeta(): Bukkit.getItemFactory().getItemMeta(item_bk.getType());
        item_bkMeta.setDisplayName("-");
        item_bk.setItemMeta(item_bkMeta);
        List<Integer> list = Arrays.asList(27,28,29,30,32,33,34,35);
        for(int i : list) {
            inventory.setItem(i,item_bk);
        }

        ItemStack item = new ItemStack(Material.NETHER_STAR);
        ItemMeta item_Meta = item.hasItemMeta()?item.getItemMeta():Bukkit.getItemFactory().getItemMeta(item.getType());
        item_Meta.setDisplayName("§c§l保存配置");
        item.setItemMeta(item_Meta);
        inventory.setItem(31,item);

        // Each stack goes into the lowest empty slot, so list order is kept. firstEmpty gives -1
        // once the inventory is full, and with the bottom row already filled it never exceeds 26
        // here, so at most 27 stacks are placed and the rest are skipped.
        for (ItemStack itemStack:ItemStackList) {
            if(inventory.firstEmpty()>=0 && inventory.firstEmpty()<=27){
                inventory.setItem(inventory.firstEmpty(),itemStack);
            }

        }

        player.openInventory(inventory);
    }
}
