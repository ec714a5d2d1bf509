/*
 * Schedules the plugin's repeating asynchronous tasks: a reminder to online players who have not
 * signed in today, a periodic check of the monthly data table, and a notice to players who have
 * unclaimed prizes. Signin.onEnable calls dailyMessage and PrizeMessage once each; the periods
 * come from config.yml and the prize text comes from the already loaded lang file. Players listed
 * in CommandOff.playerList are skipped by the prize notice only.
 */
package com.velnono.signin;

import com.velnono.signin.Prize.PrizeSql;
import com.velnono.signin.Utils.SqlUtils;
import com.velnono.signin.Utils.TableUtils;
import com.velnono.signin.Utils.TimeUtils;
import com.velnono.signin.commands.CommandOff;

import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Timer {
    public void dailyMessage(){
        FileConfiguration config = Signin.getPlugin().getConfig();
        // Period is Config.DailyMessage.time times 10 ticks, so a value of 60 gives 600 ticks, 30
        // seconds at 20 ticks per second, and the first run waits the same length.
        new BukkitRunnable() {
            @Override
            public void run() {
                TimeUtils timeUtils = new TimeUtils();
                String timeMillis = timeUtils.getTimeMillis();
                // When getTimeMillis yields null the local clock is used, so the day is always
                // resolved.
                if(timeMillis == null){
                    timeMillis = timeUtils.getLocalTimeMillis();
                }
                String month = timeUtils.getMonth(timeMillis);
                int dayNumber = timeUtils.getDayNumber(timeMillis);
                SqlUtils sql = new SqlUtils();
                List<String> playerSignList = sql.getPlayerSignList(month, dayNumber);
                TextComponent notice = new TextComponent("§6§l>>> §f§l今日还没签到，快点签到领取物品吧!");
                TextComponent open = new TextComponent("§f§l[§a§l点击打开§f§l]");
                open.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/qd"));
                open.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("点击开始签到").create()));
                for(Player player : Bukkit.getOnlinePlayers()){
                    // A null list from the query means no one is skipped and every online player
                    // gets the reminder.
                    if(playerSignList != null){
                        if(playerSignList.contains(player.getUniqueId().toString())){
                            continue;
                        }
                    }
                    player.spigot().sendMessage(notice);
                    player.spigot().sendMessage(open);
                }
            }
        }.runTaskTimerAsynchronously(Signin.getPlugin(), config.getInt("Config.DailyMessage.time") * 10,config.getInt("Config.DailyMessage.time") * 10);


        //检测数据表
        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs every 12000 ticks, 10 minutes at 20 ticks per second, so a table for a new
                // month is checked soon after the month changes.
                TableUtils tableUtils = new TableUtils();
                tableUtils.getMonthTableExist();
            }
        }.runTaskTimerAsynchronously(Signin.getPlugin(), 12000,12000);
    }

    public void PrizeMessage(){
        FileConfiguration config = Signin.getPlugin().getConfig();
        // The message is read and recoloured once, when scheduling, so later lang reloads do not
        // change what this task sends.
        List<String> prizeMessage = Signin.lang.getStringList("PrizeMessage");
        this.replaceChar(prizeMessage, "&", "§");
        new BukkitRunnable() {
            @Override
            public void run() {
                // Players in this list have turned the notice off with the /qd off message command
                // that the close button runs.
                List<Player> playerList = CommandOff.playerList;
                TextComponent close = new TextComponent("§f§l[§e§l点击关闭通知§f§l]");
                close.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("点击关闭奖励通知").create()));
                close.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/qd off message"));
                for (Player player : Bukkit.getOnlinePlayers()){
                    SqlUtils sqlUtils = new SqlUtils();
                    // Players with no matching prize rows, either null or empty, are skipped
                    // before the opt-out check.
                    List<PrizeSql> prizeData = sqlUtils.getPrizeData(player.getUniqueId().toString(), 1);
                    if(prizeData == null || prizeData.size() == 0){
                        continue;
                    }
                    if(playerList == null || !playerList.contains(player)) {
                        for (String line: prizeMessage){
                            player.sendMessage(line);
                        }
                        player.spigot().sendMessage(close);
                    }
                }
            }
        }.runTaskTimerAsynchronously(Signin.getPlugin(), config.getInt("Config.PrizeMessage.time") * 20,config.getInt("Config.PrizeMessage.time") * 20);
    }

    /**
     * Rewrites the list in place, replacing every occurrence in each line, so "&aHi&l" becomes
     * "§aHi§l".
     */
    private void replaceChar(List<String> list, String oldStr, String newStr){
        for (int i = 0;i<list.size();i++) {
            String s = list.get(i).replace(oldStr, newStr);
            list.set(i,s);
        }
    }
}
