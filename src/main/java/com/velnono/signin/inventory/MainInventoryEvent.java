/*
 * Routes clicks in three plugin menus, each recognized by a MyHolder holder on the top inventory
 * plus a title substring: "签到系统" for the sign-in calendar, "奖励设置" for the prize editor and "签到奖励"
 * for the reward list. All three handlers receive each InventoryClickEvent, so each one first
 * decides whether the click belongs to its menu, cancels what that menu protects, then acts on
 * fixed raw slots. The calendar signs in or makes up a day and reopens QdInventory. The editor
 * stores its first 27 slots as one "(fenge)"-joined string through SqlUtils. The reward list pages
 * by the number in its title and pays out claimed prizes.
 */
package com.velnono.signin.inventory;

import com.velnono.signin.Prize.Prize;
import com.velnono.signin.Prize.PrizeYaml;
import com.velnono.signin.Signin;
import com.velnono.signin.Utils.ApiImpl;
import com.velnono.signin.Utils.SignUtils;
import com.velnono.signin.Utils.SqlUtils;
import com.velnono.signin.Utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Has no fields, so the handlers share no state; each click builds its own SqlUtils, TimeUtils,
 * ApiImpl and menu objects.
 */
public class MainInventoryEvent implements Listener {

    /**
     * Handles the sign-in calendar; a ParseException escapes from here when a make-up cell's name
     * does not parse as a date.
     */
    @EventHandler
    public void onSignInMenuClick(InventoryClickEvent e) throws ParseException {
        boolean inventory = false;
        int ver = Signin.version;
        // With Signin.version above 12, the holder and title come from the clicker's open view;
        // otherwise they come from the event's inventory and view. In both cases the menu counts
        // only when the holder is a MyHolder and the title contains "签到系统", so another chest with
        // the same title is not handled.
        if (ver > 12) {
            InventoryHolder holder = e.getWhoClicked().getOpenInventory().getTopInventory().getHolder();
            if (holder instanceof MyHolder) {
                inventory = e.getWhoClicked().getOpenInventory().getTitle().contains("签到系统");
            }
        } else {
            InventoryHolder holder = e.getInventory().getHolder();
            if (holder instanceof MyHolder) {
                inventory = e.getView().getTitle().contains("签到系统");
            }
        }

        if (inventory) {
            // Cancelling before the slot-range check blocks every click while this menu is open,
            // including clicks in the player's own inventory below it.
            e.setCancelled(true);
        }
        // Raw slot -999 (a click outside the window) and slots past the top inventory's size end
        // the handler here, after the cancel above has already taken effect.
        if (e.getRawSlot() < 0 || e.getRawSlot() > e.getInventory().getSize()) {
            return;
        }

        if (e.getInventory() == null) {
            return;
        }

        if (inventory) {
            if (!Objects.isNull(e.getCurrentItem())) {
                if (!Objects.isNull(e.getCurrentItem().getItemMeta())) {
                    // Raw slots 0 to 44 are the day cells; both the pending check and the make-up
                    // check below run on the same clicked item.
                    if (e.getRawSlot() < 45) {
                        SignUtils signUtils = new SignUtils();
                        ItemMeta itemMeta = e.getCurrentItem().getItemMeta();
                        // A "[待签到]" cell signs the clicker in for the current day computed by
                        // TimeUtils; the date shown on the cell itself is not read.
                        if (itemMeta.getDisplayName().contains("[待签到]")) {
                            //用户签到
                            TimeUtils timeUtils = new TimeUtils();
                            Player whoClick = (Player) e.getWhoClicked();
                            String timeMillis = timeUtils.getTimeMillis();//获取毫秒数
                            // When getTimeMillis yields null, getLocalTimeMillis is used instead,
                            // so the month and day number can still be derived.
                            if (timeMillis == null) {
                                timeMillis = timeUtils.getLocalTimeMillis();
                            }
                            String time = timeUtils.getTime();
                            String month = timeUtils.getMonth(timeMillis);
                            int dayNumber = timeUtils.getDayNumber(timeMillis);

                            SqlUtils sqlUtils = new SqlUtils();

                            // The new entry's index is its position among that day's sign-ins:
                            // with three entries already listed for the month and day it becomes
                            // 4, and a null list gives 1.
                            List<String> list = sqlUtils.getPlayerSignList(month, dayNumber);
                            int index = 1;
                            if (list != null) {
                                index = list.size() + 1;
                            }
                            boolean playerSign = sqlUtils.PlayerSign(whoClick.getUniqueId().toString(), whoClick.getName(), time, month, dayNumber, index);

                            // Rewards are granted only when PlayerSign returns true, but the
                            // calendar is reopened either way so the cells redraw.
                            if (playerSign) {
                                signUtils.SignIn(whoClick);
                            }
                            QdInventory qdInventory = new QdInventory();
                            qdInventory.OpenInventory(whoClick);

                        }
                        List<String> itemMetaLore = itemMeta.getLore();
                        if (itemMetaLore != null) {
                            if (!itemMetaLore.isEmpty()) {
                                // A make-up cell is one whose first lore line contains "[可补签]";
                                // null or empty lore skips this branch.
                                if (itemMetaLore.get(0).contains("[可补签]")) {
                                    String name = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
                                    // After colour codes are stripped and "[未签到]" is removed, the
                                    // text must begin with a yyyy-MM-dd date. SimpleDateFormat
                                    // reads that date as midnight in the default time zone, and
                                    // its epoch milliseconds go to SignInCard as a decimal string.
                                    String clientDateString = name.replace("[未签到]", "");
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = format.parse(clientDateString);
                                    long milliSeconds = date.getTime();
                                    Player whoClick = (Player) e.getWhoClicked();
                                    signUtils.SignInCard(whoClick, String.valueOf(milliSeconds));
                                    QdInventory qdInventory = new QdInventory();
                                    qdInventory.OpenInventory(whoClick);

                                }
                            }
                        }
                    }
                }
            }
            if (!Objects.isNull(e.getCurrentItem())) {
                if (!Objects.isNull(e.getCurrentItem().getItemMeta())) {
                    // Slot 17 opens page 1 of the reward list only when its name equals the
                    // coloured "领取签到奖励" label exactly, colour codes included.
                    if (e.getRawSlot() == 17) {
                        if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§f§l[§e§l领取签到奖励§f§l]")) {
                            Player whoClick = (Player) e.getWhoClicked();
                            PrizeInventory prizeInventory = new PrizeInventory();
                            prizeInventory.openInventory(whoClick, 1);
                        }
                    }
                }
            }


        }
    }

    /**
     * Handles the prize editor, where slots 0 to 26 hold the prize items and slots 27 to 35 hold
     * the controls.
     */
    @EventHandler
    public void onPrizeEditorClick(InventoryClickEvent e) {
        boolean inventory = false;
        int ver = Signin.version;

        if (ver > 12) {
            InventoryHolder holder = e.getWhoClicked().getOpenInventory().getTopInventory().getHolder();
            if (holder instanceof MyHolder) {
                inventory = e.getWhoClicked().getOpenInventory().getTitle().contains("奖励设置");
            }
        } else {
            InventoryHolder holder = e.getInventory().getHolder();
            if (holder instanceof MyHolder) {
                inventory = e.getView().getTitle().contains("奖励设置");
            }
        }

        if (inventory) {
            // Only raw slots 27 to 35 are cancelled, so items can still be placed in and taken
            // from slots 0 to 26 and the player's own inventory.
            if (e.getRawSlot() < 36 && e.getRawSlot() > 26) {
                e.setCancelled(true);
            }


        }
        if (e.getRawSlot() < 0 || e.getRawSlot() > e.getInventory().getSize()) {
            return;
        }

        if (e.getInventory() == null) {
            return;
        }

        if (inventory && e.getRawSlot() == 31) {
            if (!Objects.isNull(e.getCurrentItem())) {
                // The save button is recognized by its name, compared ignoring case but with
                // colour codes kept.
                if (e.getInventory().getItem(e.getRawSlot()).getItemMeta().getDisplayName().equalsIgnoreCase("§c§l保存配置")) {
                    try {
                        ApiImpl apiImpl = new ApiImpl();
                        String prizeData = "";
                        // Each non-empty slot among 0 to 26 is serialized by ApiImpl and followed
                        // by "(fenge)", so two items give "A(fenge)B(fenge)" and an empty editor
                        // gives "". Empty slots leave no gap, so item positions are not kept.
                        for (int i = 0; i < 27; i++) {
                            if (e.getInventory().getItem(i) != null) {
                                String itemData = apiImpl.singleObjectToString(e.getInventory().getItem(i));
                                prizeData = prizeData.concat(itemData + "(fenge)");
                            }
                        }

                        String prizeName = "";
                        if (ver > 12) {
                            InventoryView openInventory = e.getWhoClicked().getOpenInventory();
                            // The prize name is the title with colour codes, "奖励设置" and square
                            // brackets removed, so a title of 奖励设置[daily] yields "daily"; that
                            // name is the key for the SQL lookup and save.
                            prizeName = ChatColor.stripColor(openInventory.getTitle()).replace("奖励设置", "").replace("[", "").replace("]", "");
                        } else {
                            prizeName = ChatColor.stripColor(e.getView().getTitle()).replace("奖励设置", "").replace("[", "").replace("]", "");
                        }

                        SqlUtils sqlUtils = new SqlUtils();
                        List<String> prizeNameList = sqlUtils.getPrizeNameList();
                        boolean isSave = false;
                        // A name already in the list is updated in place, while a null list or an
                        // unknown name inserts a new Prize row.
                        if (prizeNameList != null && prizeNameList.contains(prizeName)) {
                            isSave = sqlUtils.upDataPrize(new Prize(prizeName, prizeData));
                        } else {
                            isSave = sqlUtils.insertPrize(new Prize(prizeName, prizeData));
                        }

                        Player player = (Player) e.getWhoClicked();
                        if (isSave) {
                            // The editor closes on both outcomes; only the chat message shows
                            // whether the save returned true.
                            player.closeInventory();
                            player.sendMessage("§6>>>§a保存成功!");
                        } else {
                            player.closeInventory();
                            player.sendMessage("§6>>>§c保存失败!");
                        }

                    } catch (Exception ex) {
                        // An exception thrown before the close leaves the editor open and only
                        // prints the stack trace.
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handles the paged reward list: slot 53 returns to the calendar, slots 47 and 50 page
     * backwards and forwards, and the other cells claim the prize they show.
     */
    @EventHandler
    public void onRewardMenuClick(InventoryClickEvent e) {
        boolean inventory = false;
        int ver = Signin.version;

        if (ver > 12) {
            InventoryHolder holder = e.getWhoClicked().getOpenInventory().getTopInventory().getHolder();
            if (holder instanceof MyHolder) {
                inventory = e.getWhoClicked().getOpenInventory().getTitle().contains("签到奖励");
            }
        } else {
            InventoryHolder holder = e.getInventory().getHolder();
            if (holder instanceof MyHolder) {
                inventory = e.getView().getTitle().contains("签到奖励");
            }
        }
        // Column 8 (slots 8, 17, 26, 35, 44) and bottom-row slots 45 to 52 are not reward cells.
        // Together with the slot < 53 test below, this leaves 40 claimable cells: columns 0 to 7
        // of rows 0 to 4.
        List<Integer> disallowSlotnumber = Arrays.asList(8, 17, 26, 35, 44, 45, 46, 47, 48, 49, 50, 51, 52);

        if (inventory) { //如果是 签到奖励 的界面
        	e.setCancelled(true); //那么禁止玩家拿取里面的物品
        }
        if (e.getRawSlot() < 0 || e.getRawSlot() > e.getInventory().getSize()) {
            return;
        }

        if (e.getInventory() == null) {
            return;
        }

        if (inventory && e.getRawSlot() == 53) {
            if (e.getInventory().getItem(e.getRawSlot()) != null) {
                if (e.getInventory().getItem(e.getRawSlot()).getItemMeta().getDisplayName().contains("返回主菜单")) {
                    QdInventory qdInventory = new QdInventory();
                    qdInventory.OpenInventory((Player) e.getWhoClicked());

                }
            }
        }
        if (inventory && e.getRawSlot() == 47) {
            if (e.getInventory().getItem(e.getRawSlot()) != null) {
                if (e.getInventory().getItem(e.getRawSlot()).getItemMeta().getDisplayName().contains("上一页")) {
                    // The current page comes from the first digit run in the title; on page 1 the
                    // previous page would be 0, so the click stays cancelled and nothing reopens.
                    int page = Integer.parseInt(getIndex(e.getView().getTitle()));
                    page = page - 1;
                    if (page <= 0) { //小于等于0就不翻页
                        e.setCancelled(true);
                    } else { //大于0就翻页
                        PrizeInventory prizeInventory = new PrizeInventory();
                        prizeInventory.openInventory((Player) e.getWhoClicked(), page);
                    }

                }
            }
        }

        if (inventory && e.getRawSlot() == 50) {
            if (e.getInventory().getItem(e.getRawSlot()) != null) {
                if (e.getInventory().getItem(e.getRawSlot()).getItemMeta().getDisplayName().contains("下一页")) {
                    ItemStack item = e.getView().getItem(43);


                    // Moving forward requires the button's name not to be exactly "§c§l下一页" and
                    // slot 43, the last reward cell of the page, to hold an item with a display
                    // name. Otherwise the click is just cancelled.
                    if (!e.getCurrentItem().getItemMeta().getDisplayName().equals("§c§l下一页") && !Objects.isNull(item.getItemMeta().getDisplayName())) {
                        int page = Integer.parseInt(getIndex(e.getView().getTitle()));
                        page = page + 1;
                        if (page <= 0) {
                            e.setCancelled(true);
                        } else {
                            PrizeInventory prizeInventory = new PrizeInventory();
                            prizeInventory.openInventory((Player) e.getWhoClicked(), page);
                        }
                    } else {
                        e.setCancelled(true);
                    }


                }
            }
        }
        if (inventory) {
            if (!Objects.isNull(e.getCurrentItem())) {
                if (!Objects.isNull(e.getCurrentItem().getItemMeta())) {
                    // The claim branch covers slots 0 to 52 minus the blocked list, so the paging
                    // slots 47 and 50 never claim anything.
                    if (!disallowSlotnumber.contains(e.getRawSlot()) && e.getRawSlot() < 53 && e.getRawSlot() >= 0) {
                        try {
                            String itemName = e.getCurrentItem().getItemMeta().getDisplayName();

                            // The clicked item's display name is mapped back to a prize config
                            // key, which is then used both for the SQL prize and for PrizeYaml.
                            String prizeName = getPrizeNameFromItemName(itemName);

                            SqlUtils sqlUtils = new SqlUtils();
                            Prize prize = sqlUtils.getPrize(prizeName);

                            //获取之前生成的礼包信息
                            ApiImpl apiImpl = new ApiImpl();

                            //然后反序列化
                            List<ItemStack> itemStackList = new ArrayList<>();
                            // A null Prize or null prize data leaves the item list empty, and the
                            // claim goes on with the commands, money and points.
                            if (prize != null) {
                                if (prize.getPrizeData() != null) {
                                    String[] list = prize.getPrizeData().split("\\(fenge\\)");
                                    for (String itemData : list) {
                                        itemStackList.add(apiImpl.singleObjectFromString(itemData, ItemStack.class));
                                    }
                                }
                            }
                            Player player = (Player) e.getWhoClicked();
                            PlayerInventory inv = player.getInventory();

                            //先获取玩家内容栏空余数量
                            int num = 0;
                            // Only completely empty slots 0 to 35 (hotbar and main storage) are
                            // counted, so every prize item gets its own free slot even if it could
                            // have stacked.
                            for (int i = 0; i <= 35; i++) {
                                if (inv.getItem(i) == null) {
                                    num++;
                                }
                            }
                            // If the prize holds more items than there are empty slots, nothing is
                            // given or deleted; for example, five items and four empty slots only
                            // sends the warning.
                            if (itemStackList.size() > num) {
                                player.sendMessage("§6§l>>> §c§l背包容量不足，请先清空背包!");
                            } else {
                                //添加物品到玩家背包
                                for (ItemStack itemStack : itemStackList) {
                                    inv.addItem(itemStack);
                                }
                                //根据物品 getDisplayName 去yml匹配到对应的 礼包名字

                                Map<String, String> prizeNameMap = PrizeYaml.getPrizeNameMap();

                                // The prize file key that the name map gives for this display name
                                // selects the stored reward row to delete.
                                String prizeKey = prizeNameMap.get(itemName);
                                //玩家领取奖励后，清空item里对应存放的玩家
                                if (!Objects.isNull(e.getCurrentItem())) {
                                    // The last lore line, minus its "§8§l获得时间:" prefix, is the
                                    // time text that, together with the player's UUID and the
                                    // prize key, identifies the row to delete.
                                    int size =e.getCurrentItem().getItemMeta().getLore().size();
                                    String string = e.getCurrentItem().getItemMeta().getLore().get(size - 1);
                                    String replace = string.replace("§8§l获得时间:", "");
                                    sqlUtils.DeletePrizeToPrizeData(player.getUniqueId().toString(), prizeKey,replace);

                                }
                                player.sendMessage("§6§l>>> §b§l成功领取签到奖励!");
                                player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 1, 1);
                                //领了后执行对应礼包的指令
                                PrizeYaml prizeYaml = new PrizeYaml(prizeName);
                                List<String> console_command = prizeYaml.getConsoleCommands();

                                // Without PlaceholderAPI no configured command runs; each command
                                // line is sent to the player as a chat message instead.
                                boolean placeholderAPI = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");//检测服务器是否安装了 papi

                                if (console_command != null) {
                                    for (String s : console_command) {
                                        if (placeholderAPI) {
                                            String str = PlaceholderAPI.setPlaceholders(player, s);
                                            // Console commands run as the console sender, after
                                            // placeholders have been filled in for this player.
                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), str);
                                        } else {
                                            player.sendMessage(s);
                                        }
                                    }
                                }
                                List<String> player_command = prizeYaml.getPlayerCommands();

                                if (player_command != null) {
                                    for (String s : player_command) {
                                        // Player commands are dispatched by the player.
                                        if (placeholderAPI) {
                                            String str = PlaceholderAPI.setPlaceholders(player, s);
                                            Bukkit.dispatchCommand(player, str);
                                        } else {
                                            player.sendMessage(s);
                                        }
                                    }
                                }

                                List<String> op_command = prizeYaml.getOpCommands();

                                if (op_command != null) {
                                    // The player's op flag is recorded, raised for the loop and
                                    // restored in finally, so it returns to its earlier value even
                                    // if a dispatch throws.
                                    boolean op = player.isOp();
                                    try {
                                        player.setOp(true);
                                        for (String s : op_command) {
                                            if (placeholderAPI) {
                                                String str = PlaceholderAPI.setPlaceholders(player, s);
                                                Bukkit.dispatchCommand(player, str);
                                            } else {
                                                player.sendMessage(s);
                                            }
                                        }
                                    } finally {
                                        player.setOp(op);
                                    }
                                }

                                // A zero money amount skips the economy call; money does not
                                // depend on PlayerPoints being present.
                                int money = prizeYaml.getMoney();
                                if (money != 0) {
                                    Signin.getEconomy().depositPlayer(player, money);
                                }

                                boolean playerPoints = Bukkit.getPluginManager().isPluginEnabled("PlayerPoints");
                                // Points are given only when the PlayerPoints plugin is enabled
                                // and the prize's point amount is non-zero.
                                if (playerPoints) {
                                    int points = prizeYaml.getPoints();
                                    if (points != 0) {
                                        PlayerPointsAPI ppAPI = new PlayerPointsAPI(Signin.getPlugin().getPlayerPoints());
                                        ppAPI.give(player.getUniqueId(), points);
                                    }
                                }
                                //刷新当前奖励页面
                                PrizeInventory prizeInventory = new PrizeInventory();
                                // Reopening the page number read from the title refreshes the list
                                // after the claim.
                                prizeInventory.openInventory(player, Integer.parseInt(getIndex(e.getView().getTitle())));

                            }
                        } catch (Exception ex) {
                            // Any exception during a claim is printed, and the remaining steps of
                            // that claim are skipped.
                            ex.printStackTrace();
                        }
                    }


                }
            }
        }
    }

    /**
     * Scans the prize configs and returns the key of the first one, in the map's iteration order,
     * whose Name with & turned into § equals itemName ignoring case. For example, Name "&aDaily"
     * matches display name "§aDaily". It returns null when nothing matches.
     */
    public static String getPrizeNameFromItemName(String itemName) {

        Map<String, FileConfiguration> prizeConfig = Signin.getPrizeConfig();

        Set<Map.Entry<String, FileConfiguration>> entries = prizeConfig.entrySet();
        Iterator<Map.Entry<String, FileConfiguration>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, FileConfiguration> next = iterator.next();
            FileConfiguration value = next.getValue();
            String name = value.getString("Name");
            if (name != null && name.replace("&", "§").equalsIgnoreCase(itemName)) {
                return next.getKey();
            }
        }
        return null;
    }

    /**
     * 从Inventory标题中提取页码
     *
     * @param title Inventory的名字
     * @return 提取的第一个数字部分，如果没有找到则返回默认值1
     */
    public static String getIndex(String title) {
        // Takes the first run of one to six digits after colour codes are stripped; "签到奖励 12"
        // gives "12", and a run such as 1234567 yields only "123456".
        String regEx = "([0-9][0-9]{0,5})";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(ChatColor.stripColor(title));
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "1"; // 默认返回1，表示第1页
    }
}
