package com.velnono.signin.inventory;

import com.velnono.signin.Signin;
import com.velnono.signin.Utils.SqlUtils;
import com.velnono.signin.Utils.TimeUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The 54-slot main menu: one pane per day of the month in slots 0-43, the reward button at 17 and
 * frame panes in the right column and bottom row. MainInventoryEvent reads the day marks.
 */
public class QdInventory {

    public void OpenInventory(Player player) {
        TimeUtils timeUtils = new TimeUtils();
        String timeMillis = timeUtils.getTimeMillis();
        if (timeMillis == null) {
            timeMillis = timeUtils.getLocalTimeMillis();
        }
        String month = timeUtils.getMonth(timeMillis);
        int today = timeUtils.getDayNumber(timeMillis);
        int monthNumber = timeUtils.getMonthNumber(timeMillis);
        int monthDayNumber = timeUtils.getMonthDayNumber(monthNumber);
        List<Integer> signMonth = new SqlUtils().getPlayerSignMonth(player.getUniqueId().toString(), month);
        if (signMonth == null) {
            signMonth = new ArrayList<>();
        }
        //创建一个箱子GUI(54格)
        Inventory inventory = Bukkit.createInventory(new MyHolder(), 54, "§8§l签到系统 §8§l[" + monthNumber + "月]");

        // Days fill slots 0-43 in order, skipping the right column.
        List<Integer> frame = Arrays.asList(8, 17, 26, 35);
        int day = 1;
        for (int i = 0; i < 44 && day <= monthDayNumber; i++) {
            if (frame.contains(i)) {
                continue;
            }
            // A missed day's name must be its yyyy-MM-d date plus [未签到]: the click handler parses
            // it to know which day to fill in.
            String date = timeUtils.getTimeByDayNumber(timeMillis, day);
            ItemStack item;
            if (signMonth.contains(day)) {
                item = getDayItem("LIME", 5, "§a§l" + date + "§a§l[已签到]", "§7§l已完成签到");
            } else if (day == today) {
                item = getDayItem("YELLOW", 4, "§e§l" + date + "§e§l[待签到]", "§7§l点击签到");
            } else if (day < today) {
                item = getDayItem("RED", 14, "§c§l" + date + "§c§l[未签到]", "§6§l[可补签] §7§l点击使用补签卡");
            } else {
                item = getDayItem("WHITE", 0, "§f§l" + date, "§7§l还未到签到日期");
            }
            inventory.setItem(i, item);
            day++;
        }

        //设置领取奖励键
        ItemStack item_prize = new ItemStack(Material.CHEST);
        ItemMeta item_prizeMeta = item_prize.hasItemMeta()?item_prize.getItemMeta():Bukkit.getItemFactory().getItemMeta(item_prize.getType());
        item_prizeMeta.setDisplayName("§f§l[§e§l领取签到奖励§f§l]");
        item_prize.setItemMeta(item_prizeMeta);
        inventory.setItem(17, item_prize);

        ItemStack item_bk = new ItemStack(Material.STAINED_GLASS_PANE);
        ItemMeta item_bkMeta = item_bk.hasItemMeta()?item_bk.getItemMeta():Bukkit.getItemFactory().getItemMeta(item_bk.getType());
        item_bkMeta.setDisplayName("-");
        item_bk.setItemMeta(item_bkMeta);
        for (int i : Arrays.asList(8, 26, 35, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53)) {
            inventory.setItem(i, item_bk);
        }

        player.openInventory(inventory);
    }

    /**
     * A coloured pane with a name and one lore line. Versions above 12 look up the pane material
     * by name through reflection; older ones colour the legacy pane by durability. If reflection
     * fails, the trace is printed and null is returned, leaving the slot empty.
     */
    private ItemStack getDayItem(String color, int durability, String name, String lore) {
        ItemStack item;
        if (Signin.version > 12) {
            try {
                Class<?> materialClass = Class.forName("org.bukkit.Material");
                Method getMaterial = materialClass.getMethod("getMaterial", String.class, boolean.class);
                item = new ItemStack((Material) getMaterial.invoke(materialClass, color + "_STAINED_GLASS_PANE", false));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            item = new ItemStack(Material.STAINED_GLASS_PANE);
            item.setDurability((short) durability);
        }
        ItemMeta itemMeta = item.hasItemMeta()?item.getItemMeta():Bukkit.getItemFactory().getItemMeta(item.getType());
        itemMeta.setDisplayName(name);
        itemMeta.setLore(Arrays.asList(lore));
        item.setItemMeta(itemMeta);
        return item;
    }
}
