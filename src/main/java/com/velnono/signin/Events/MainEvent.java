/*
 * Handles player joins with three listeners that share no state except listMap. One creates a
 * stored player record when none exists. One sends the configured welcome lines to players who
 * have not signed in on the current day. One makes sure the day's statistics row exists and counts
 * each display name as a login at most once per day. Current time comes from TimeUtils.
 */
package com.velnono.signin.Events;

import com.velnono.signin.Dao.PlayerDataDaoImpl;
import com.velnono.signin.Signin;
import com.velnono.signin.Utils.SqlUtils;
import com.velnono.signin.Utils.TimeUtils;
import com.velnono.signin.pojo.SignInData;
import com.velnono.signin.pojo.playerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class MainEvent implements Listener {
    /**
     * Holds only the current day's joined display names, keyed by day number. It lives in memory,
     * so a restart empties it and the next join is counted again.
     */
    private Map<Integer, List<String>> listMap = new HashMap<>();

    @EventHandler
    public void playerDataEvent(PlayerJoinEvent e) {
        PlayerDataDaoImpl playerDataDao = new PlayerDataDaoImpl();
        playerData storedData = playerDataDao.getPlayerData(e.getPlayer().getUniqueId().toString());
        if (storedData == null) {
            // A new record starts its three counters at 0 and reads its card count from
            // Config.card.default_card.
            playerData playerData = new playerData(e.getPlayer().getUniqueId().toString(), 0, 0, 0, Signin.getPlugin().getConfig().getInt("Config.card.default_card"));
            boolean b = playerDataDao.insertPlayerData(playerData);
            if (!b) {
                Signin.getPlugin().getLogger().warning("§c§l初始化玩家数据失败[" + e.getPlayer().getName() + "]");
            }
        }
    }

    @EventHandler
    public void playerWelcome(PlayerJoinEvent e) {
        TimeUtils timeUtils = new TimeUtils();
        String timeMillis = timeUtils.getTimeMillis();
        // getLocalTimeMillis is the fallback whenever the primary time source returns null. The
        // same pattern repeats below.
        if (timeMillis == null) {
            timeMillis = timeUtils.getLocalTimeMillis();
        }
        String month = timeUtils.getMonth(timeMillis);
        int dayNumber = timeUtils.getDayNumber(timeMillis);
        String uuid = e.getPlayer().getUniqueId().toString();
        boolean playerSign;
        SqlUtils sqlUtils = new SqlUtils();
        playerSign = sqlUtils.getPlayerSign(uuid, month, dayNumber);

        // Welcome lines go out only when getPlayerSign returns false; & becomes § so colour codes
        // from the language file render.
        if (!playerSign) {
            List<String> welcomeMessage = Signin.lang.getStringList("welcomeMessage");
            for (String line : welcomeMessage) {
                e.getPlayer().sendMessage(line.replace("&", "§"));
            }
        }
    }

    @EventHandler
    public void playerList(PlayerJoinEvent e) {
        TimeUtils timeUtils = new TimeUtils();
        String timeMillis = timeUtils.getTimeMillis();
        if (timeMillis == null) {
            timeMillis = timeUtils.getLocalTimeMillis();
        }
        String day = timeUtils.getDay(timeMillis);
        SqlUtils sqlUtils = new SqlUtils();
        SignInData signInData = sqlUtils.getSignInData(day);
        // A null result skips initialisation; only a SignInData with no date causes the day's row
        // to be inserted.
        if (signInData != null && signInData.getDate() == null) {
            boolean b = sqlUtils.insertSignInData(day);
            if (b) {
                Signin.getPlugin().getLogger().info("§e§l>>> 每日统计数据初始化成功!");
            } else {
                Signin.getPlugin().getLogger().warning("§c§l>>> 每日统计数据初始化失败!");
            }
        }
        // 每日登录人员列表记录
        int dayNumber = timeUtils.getDayNumber(timeMillis);
        // Example with day number 5: A's first join stores {5:[A]} and bumps Login. A rejoining
        // changes nothing. B's join gives [A,B] and bumps it. The first join on day 6 clears the
        // map, stores {6:[C]} and bumps it, so the map never holds more than one day.
        if (listMap.isEmpty()) {
            List<String> list = new ArrayList<>();
            list.add(e.getPlayer().getDisplayName());
            listMap.put(dayNumber, list);
            sqlUtils.updateSignInData("Login",day,"");
        } else if (listMap.containsKey(dayNumber)) {
            List<String> list = listMap.get(dayNumber);
            if (!list.contains(e.getPlayer().getDisplayName())) {
                list.add(e.getPlayer().getDisplayName());
                listMap.put(dayNumber, list);
                sqlUtils.updateSignInData("Login",day,"");
            }
        } else {
            listMap.clear();
            List<String> list = new ArrayList<>();
            list.add(e.getPlayer().getDisplayName());
            listMap.put(dayNumber, list);
            sqlUtils.updateSignInData("Login",day,"");
        }
    }

}
