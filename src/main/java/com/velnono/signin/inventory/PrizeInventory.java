/*
 * Builds and opens a 54-slot, paged chest showing the prizes a player has received. Border panes
 * line the right column and the bottom row, a back button sits at slot 53, and previous/next page
 * buttons sit at 47 and 50. Up to 40 prizes per page are fetched by SqlUtils for the player's UUID
 * and page index. Each prize's icon comes from its PrizeYaml type section, its name and lore from
 * Signin.getPrizeConfig() through getPrizeItemName and getPrizeItemLore, and it is stamped with
 * the time it was obtained. Signin.version chooses between legacy numeric ids and damage values,
 * and material lookup by name through reflection.
 */
package com.velnono.signin.inventory;

import com.velnono.signin.Prize.PrizeSql;
import com.velnono.signin.Prize.PrizeYaml;
import com.velnono.signin.Signin;
import com.velnono.signin.Utils.SqlUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PrizeInventory {

    /**
     * Opens page index of the player's prize history. index is shown in the title and passed to
     * SqlUtils.getPrizeData, and index 1 counts as the first page when choosing which page buttons
     * are active.
     */
    public void openInventory(Player player,int index) {
        //创建一个箱子GUI(54格)
        Inventory inventory = Bukkit.createInventory(new MyHolder(), 54, "§8§l"+ "签到奖励" + " §8§l[" + index + "]");
        ItemStack item_bk = new ItemStack(Material.STAINED_GLASS_PANE);
        // Eleven iterations match the eleven slots in the list. A new pane is built each time, and
        // the last one stays in item_bk for reuse as filler at 47 and 50, which are left out here
        // along with 53.
        for(int i = 0; i<11; i++){
            item_bk = new ItemStack(Material.STAINED_GLASS_PANE);
            ItemMeta item_bkMeta = item_bk.hasItemMeta()?item_bk.getItemMeta(): Bukkit.getItemFactory().getItemMeta(item_bk.getType());
            item_bkMeta.setDisplayName("-");
            item_bk.setItemMeta(item_bkMeta);
            List<Integer> list = Arrays.asList(8,17,26,35,44,45,46,48,49,51,52);
            inventory.setItem(list.get(i),item_bk);
        }
        //设置退出键
        ItemStack item_exit;
        // A Signin.version at or below 7 gets REDSTONE as the back button, and anything higher
        // gets BARRIER.
        if (Signin.version <= 7) {
            item_exit = new ItemStack(Material.REDSTONE);
        }else{
            item_exit = new ItemStack(Material.BARRIER);
        }
        ItemMeta item_exitMeta = item_exit.hasItemMeta()?item_exit.getItemMeta(): Bukkit.getItemFactory().getItemMeta(item_exit.getType());
        item_exitMeta.setDisplayName("§c§l" + "返回主菜单");
        item_exit.setItemMeta(item_exitMeta);
        inventory.setItem(53,item_exit);

        //设置prize
        SqlUtils sqlUtils = new SqlUtils();

        List<PrizeSql> prizeData = sqlUtils.getPrizeData(player.getUniqueId().toString(), index);
        // When getPrizeData returns null, no prizes and no page buttons are set, so slots 47 and
        // 50 stay empty.
        if (prizeData != null) {
            int prizeCount = 0;
            // prizeCount is the exclusive slot bound for the loop, not a prize count. The four
            // border slots 8, 17, 26 and 35 below 44 are skipped, so 4 is added. Example: 10
            // prizes give 14, and slots 0-13 minus slot 8 leave 13 slots, enough for all 10. From
            // 40 prizes up the bound caps at 44, which is 40 slots, and 44 also marks the page as
            // full below.
            if(prizeData.size() < 40){
                prizeCount = prizeData.size() + 4;
            }else {
                prizeCount = 44;
            }

            int prizeIndex = 0;
            for (int i = 0; i < prizeCount; i++) {
                List<Integer> list = Arrays.asList(8, 17, 26, 35, 44, 45, 46, 47, 48, 49, 50, 51, 52);
                if(list.contains(i))
                    continue;
                // prizeIndex points at the next prize and only advances when one is placed, so
                // slots past the end of the data stay empty.
                if (prizeIndex < prizeData.size() && prizeData.get(prizeIndex) != null) {
                    PrizeSql prizeSql = prizeData.get(prizeIndex);
                    prizeIndex += 1;
                    String prizeName = prizeSql.getPrize_name();
                    PrizeYaml prizeYaml = new PrizeYaml(prizeName);
                    ConfigurationSection typeSection = prizeYaml.getTypeSection();
                    // CHEST is the fallback icon when there is no type section, no Material key,
                    // or the reflective lookup fails.
                    ItemStack itemStack  = new ItemStack(Material.CHEST);
                    if(typeSection != null) {
                        Set<String> keys = typeSection.getKeys(false);
                        if(keys.contains("Material")){
                            //判断是否是高版本
                            if (Signin.version > 12) {
                                try {
                                    // getMaterial(String, boolean) is reached through reflection.
                                    // invoke gets the Class object as receiver, which the static
                                    // method ignores, and false looks up the current, non-legacy
                                    // name read from Material.name.
                                    Class<?> materialClass = Class.forName("org.bukkit.Material");
                                    Method getMaterial = materialClass.getMethod("getMaterial", String.class, boolean.class);
                                    //name高版本使用
                                    Object materialValue = getMaterial.invoke(materialClass, typeSection.getString("Material.name"), false);
                                    itemStack = new ItemStack((Material) materialValue);
                                } catch (Exception e) {
                                    Signin.getPlugin().getLogger().warning("§c§l>>> 奖励物品材质加载失败！");
                                    e.printStackTrace();
                                }
                            }else{
                                // The numeric Material.id goes to the ItemStack int constructor,
                                // and a missing id reads as 0.
                                itemStack = new ItemStack(typeSection.getInt("Material.id"));
                            }
                        }else{
                            itemStack = new ItemStack(Material.CHEST);
                        }

                        if(keys.contains("enchantment")){
                            boolean enchantment = typeSection.getBoolean("enchantment");
                            if(enchantment) {
                                // addUnsafeEnchantment puts level-1 DURABILITY on any material
                                // without applicability checks, and only a true enchantment value
                                // adds it.
                                itemStack.addUnsafeEnchantment(Enchantment.DURABILITY,1);
                            }
                        }

                    }

                    ItemMeta itemStackMeta = itemStack.hasItemMeta()?itemStack.getItemMeta():Bukkit.getItemFactory().getItemMeta(itemStack.getType());
                    itemStackMeta.setDisplayName(getPrizeItemName(prizeName));

                    List<String> prizeItemLore = getPrizeItemLore(prizeName);
                    // The time from PrizeSql.getTime() is appended as the last lore line, after
                    // the configured lore.
                    prizeItemLore.add("§8§l"+"获得时间:"+prizeSql.getTime());
                    itemStackMeta.setLore(prizeItemLore);
                    itemStack.setItemMeta(itemStackMeta);
                    inventory.setItem(i,itemStack);
                }
            }

            // A full page (prizeCount 44) gets an active next button. Page 1 gets an inactive
            // previous button, or filler panes in both slots when not full. Later pages get an
            // active previous button and a next button that is active only when full. Example:
            // page 2 with 12 prizes gets a red next and a lime previous.
            if (index == 1) {
                if (prizeCount == 44) {
                    ItemStack nextItem = getNextItem(true);
                    inventory.setItem(50,nextItem);
                    ItemStack lastItem = getLastItem(false);
                    inventory.setItem(47, lastItem);
                } else {
                    inventory.setItem(47, item_bk);
                    inventory.setItem(50, item_bk);
                }
            } else {
                if (prizeCount == 44) {
                    ItemStack nextItem = getNextItem(true);
                    inventory.setItem(50,nextItem);
                    ItemStack lastItem = getLastItem(true);
                    inventory.setItem(47, lastItem);
                } else {
                    ItemStack nextItem = getNextItem(false);
                    inventory.setItem(50,nextItem);
                    ItemStack lastItem = getLastItem(true);
                    inventory.setItem(47, lastItem);
                }
            }
        }

        player.openInventory(inventory);
    }
    /**
     * Returns the prize's Name entry with & turned into §. A prize absent from the map, or one
     * lacking Name, raises a NullPointerException, which is logged with the prize name and becomes
     * a null return.
     */
    public String getPrizeItemName(String name)
    {
        try {
            Map<String, FileConfiguration> prizeConfig = Signin.getPrizeConfig();
            FileConfiguration fileConfiguration = prizeConfig.get(name);
            return fileConfiguration.getString("Name").replace("&","§");
        }catch (NullPointerException e)
        {
            Signin.getPlugin().getLogger().warning("§c§l>>> 检测到有奖励设置不正确,奖励名为："+name);
            return null;
        }

    }
    /**
     * Reads the prize's lore list and converts & to § in place. No NullPointerException is caught
     * here, so a prize absent from the config map fails the whole openInventory call.
     */
    public List<String> getPrizeItemLore(String name)
    {
        Map<String, FileConfiguration> prizeConfig = Signin.getPrizeConfig();
        FileConfiguration fileConfiguration = prizeConfig.get(name);
        List<String> lore = fileConfiguration.getStringList("lore");
        replaceChar(lore,"&","§");

        return lore;
    }
    /**
     * Rewrites each element in place with every occurrence of key replaced by s, so the list must
     * support set.
     */
    private void replaceChar(List<String> list,String key,String s)
    {
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i).replace(key,s);
            list.set(i,str);
        }
    }
    /**
     * Builds the previous-page button: a lime pane with a green name when active is true, red
     * otherwise. Versions above 12 look up the pane material by name through reflection; older
     * ones pick the colour on the legacy pane through damage 5 or 14. If reflection fails, the
     * trace is printed and null may be returned.
     */
    public ItemStack getLastItem(boolean active){
        ItemStack item_last = null;
        if (Signin.version > 12) {
            try{
                Class<?> materialClass = Class.forName("org.bukkit.Material");
                Method getMaterial = materialClass.getMethod("getMaterial", String.class, boolean.class);
                Object paneMaterial = getMaterial.invoke(materialClass, "LIME_STAINED_GLASS_PANE", false);
                item_last  = new ItemStack((Material) paneMaterial);
                ItemMeta item_lastMeta = item_last.hasItemMeta()?item_last.getItemMeta():Bukkit.getItemFactory().getItemMeta(item_last.getType());
                item_lastMeta.setDisplayName("§a§l"+"上一页");
                // Name and meta are built on the lime pane first. When inactive, the name is
                // overwritten and setType switches the material to red, and the meta is applied
                // only after that switch.
                if(!active){
                    item_lastMeta.setDisplayName("§c§l"+"上一页");
                    paneMaterial = getMaterial.invoke(materialClass, "RED_STAINED_GLASS_PANE", false);
                    item_last.setType((Material) paneMaterial);
                }
                item_last.setItemMeta(item_lastMeta);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }else {
            item_last  = new ItemStack(Material.STAINED_GLASS_PANE);
            ItemMeta item_lastMeta = item_last.hasItemMeta()?item_last.getItemMeta():Bukkit.getItemFactory().getItemMeta(item_last.getType());
            item_lastMeta.setDisplayName("§a§l"+"上一页");
            if(active){
                item_last.setDurability((short) 5);
            }else {
                item_lastMeta.setDisplayName("§c§l"+"上一页");
                item_last.setDurability((short) 14);
            }
            item_last.setItemMeta(item_lastMeta);
        }
        return item_last;
    }
    /**
     * Builds the next-page button the same way as getLastItem, with the same colour rule for
     * active.
     */
    public ItemStack getNextItem(boolean active){
        ItemStack item_next = null;
        if (Signin.version > 12) {
            try{
                Class<?> materialClass = Class.forName("org.bukkit.Material");
                Method getMaterial = materialClass.getMethod("getMaterial", String.class, boolean.class);
                Object paneMaterial = getMaterial.invoke(materialClass, "LIME_STAINED_GLASS_PANE", false);
                item_next  = new ItemStack((Material) paneMaterial);
                ItemMeta item_nextMeta = item_next.hasItemMeta()?item_next.getItemMeta():Bukkit.getItemFactory().getItemMeta(item_next.getType());
                item_nextMeta.setDisplayName("§a§l"+"下一页");
                // Same lime-then-red switch as in getLastItem, with the meta applied after
                // setType.
                if(!active){
                    item_nextMeta.setDisplayName("§c§l"+"下一页");
                    paneMaterial = getMaterial.invoke(materialClass, "RED_STAINED_GLASS_PANE", false);
                    item_next.setType((Material) paneMaterial);
                }
                item_next.setItemMeta(item_nextMeta);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }else {
            item_next  = new ItemStack(Material.STAINED_GLASS_PANE);
            ItemMeta item_nextMeta = item_next.hasItemMeta()?item_next.getItemMeta():Bukkit.getItemFactory().getItemMeta(item_next.getType());
            item_nextMeta.setDisplayName("§a§l"+"下一页");
            if(active){
                item_next.setDurability((short) 5);
            }else {
                item_nextMeta.setDisplayName("§c§l"+"下一页");
                item_next.setDurability((short) 14);
            }
            item_next.setItemMeta(item_nextMeta);
        }
        return item_next;
    }
}
