/*
 * Runs a player's daily sign-in and a card-based retroactive sign-in. It reads the current time,
 * falling back to local time, and reads sign records through SqlUtils. It then updates the
 * player's counters through PlayerDataDaoImpl, totals rewards from PrizeConfig, fires a Bukkit
 * event and sends the language-file message with its placeholders filled in. isContinuous checks
 * whether the previous day has a sign record, which decides whether SignIn grows the continuous
 * count or passes 1 instead. The timeUtils and sqlUtils instances are shared by all three public
 * methods.
 */
package com.velnono.signin.Utils;

import com.velnono.signin.Dao.PlayerDataDaoImpl;
import com.velnono.signin.Events.RetroactiveEvent;
import com.velnono.signin.Events.SignInEvent;
import com.velnono.signin.Prize.PrizeConfig;
import com.velnono.signin.Signin;
import com.velnono.signin.pojo.SignInData;

import java.util.Calendar;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class SignUtils {

    private TimeUtils timeUtils = new TimeUtils();
    private SqlUtils sqlUtils = new SqlUtils();


    public void SignIn(Player player){
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);

        // The placeholders are replaced in place on this list by replaceChar, one key at a time.
        List<String> signin = Signin.lang.getStringList("Signin");
        String TimeMillis = timeUtils.getTimeMillis();

        // When getTimeMillis returns null, getLocalTimeMillis supplies the time instead, so the
        // later month and day lookups get a value.
        if (TimeMillis == null){
           TimeMillis = timeUtils.getLocalTimeMillis();
        }

        String time = timeUtils.getTime();
        String month = timeUtils.getMonth(TimeMillis);
        int day = timeUtils.getDayNumber(TimeMillis);

        List<Integer> playerSignMonth = sqlUtils.getPlayerSignMonth(player.getUniqueId().toString(), month);

        // Continuity is checked before any counter is written, so it reflects only the earlier
        // days; isContinuous fetches the time again on its own.
        boolean continuous = isContinuous(player.getUniqueId().toString());

        PlayerDataDaoImpl playerDataDao = new PlayerDataDaoImpl();

        // Counters change only when this month's sign list was found; a continuous player takes
        // the one-argument increment, anyone else has the count given 1.
        if (playerSignMonth != null){
            if (continuous){
                playerDataDao.upDatePlayerDataC(player.getUniqueId().toString());
            }else {
                playerDataDao.upDatePlayerDataC(player.getUniqueId().toString(), 1);
            }
            // The monthly count is set to the number of signed days in this month's list, not
            // incremented.
            playerDataDao.upDatePlayerDataMonth(player.getUniqueId().toString(), playerSignMonth.size());
            playerDataDao.upDatePlayerDataAll(player.getUniqueId().toString());
        }

        // Built after the counter update, so the continuous-sign reward sees today's updated
        // streak.
        PrizeConfig prizeConfig = new PrizeConfig(player, playerDataDao.getPlayerContinuousNumber(player.getUniqueId().toString()), timeUtils.getDay(TimeMillis));
        int daily = prizeConfig.Daily();
        int continuousPrizes = prizeConfig.ContinuousSignIn();
        int festival = prizeConfig.festival();
        int week = prizeConfig.week();
        int timePrizes = prizeConfig.timePrize();
        int allPrizes = prizeConfig.AllSignInPrize();

        // The event is fired only after every reward amount has been worked out.
        SignInEvent signInEvent = new SignInEvent(player, time);
        Bukkit.getPluginManager().callEvent(signInEvent);

        String date = timeUtils.getDay(TimeMillis);
        SignInData signInData = sqlUtils.getSignInData(date);
        // With no statistics row for today, a row is inserted and the update call is skipped for
        // this player; otherwise the player's name is recorded under "SignIn".
        if(signInData == null){
            boolean b = sqlUtils.insertSignInData(date);
            if(b){
                Signin.getPlugin().getLogger().info("§e§l>>> 每日统计数据初始化成功!");
            }else {
                Signin.getPlugin().getLogger().warning("§c§l>>> 每日统计数据初始化失败!");
            }
        }else{
            sqlUtils.updateSignInData("SignIn",date, player.getName());
        }

        // The number of players signed today is the player's rank, used both for %signinnum% and
        // the top reward; a null list is treated as rank 1.
        List<String> playerSignList = sqlUtils.getPlayerSignList(month, day);
        int top = 0;
        if (playerSignList != null){
            replaceChar(signin, "%signinnum%", playerSignList.size() + "");
            top = prizeConfig.top(playerSignList.size());
        }else{
            replaceChar(signin, "%signinnum%", "1");
            top = prizeConfig.top(1);
        }

        replaceChar(signin, "%time%", timeUtils.getThisTime(TimeMillis));
        replaceChar(signin, "%player%", player.getName());
        // Example: daily 10, festival 0, continuous 5, top 20 and the rest 0 give %num% = 35.
        int num = daily + festival + continuousPrizes + top + week + timePrizes + allPrizes;
        replaceChar(signin, "%num%", String.valueOf(num));
        // Read again here so the message shows the streak after today's update.
        replaceChar(signin, "%signincnum%", String.valueOf(playerDataDao.getPlayerContinuousNumber(player.getUniqueId().toString())));
        replaceChar(signin, "%signinanum%", String.valueOf(playerDataDao.getPlayerAllNumber(player.getUniqueId().toString())));
        // Done last, after the name is inserted, so any & inside the player's name also becomes §.
        replaceChar(signin, "&", "§");

        for (String s : signin) {
            player.sendMessage(s);
        }

    }

    /**
     * TimeMillis is the day being backfilled; with no cards the player only gets a message and
     * nothing is written.
     */
    public void SignInCard(Player player, String TimeMillis){
        PlayerDataDaoImpl playerDataDao = new PlayerDataDaoImpl();
        int playerCard = playerDataDao.getPlayerCard(player.getUniqueId().toString());
        if (playerCard <= 0){
            player.sendMessage("§c>>> 补签卡不足");
        }
        if (playerCard > 0){
            String time = timeUtils.getTime();
            String month = timeUtils.getMonth(TimeMillis);
            int day = timeUtils.getDayNumber(TimeMillis);
            // Counters, card use, reward and message all follow only if this sign record is
            // stored.
            boolean b = sqlUtils.PlayerSign(player.getUniqueId().toString(), player.getName(), time, month, day, 0);
            if (b){
                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                RetroactiveEvent retroactiveEvent = new RetroactiveEvent(player, time);
                Bukkit.getPluginManager().callEvent(retroactiveEvent);
                // Without a month list, the one-argument overload updates the monthly count
                // instead.
                List<Integer> playerSignMonth = sqlUtils.getPlayerSignMonth(player.getUniqueId().toString(), month);
                if (playerSignMonth != null){
                    playerDataDao.upDatePlayerDataMonth(player.getUniqueId().toString(), playerSignMonth.size());
                }else {
                    playerDataDao.upDatePlayerDataMonth(player.getUniqueId().toString());
                }
                playerDataDao.upDatePlayerDataAll(player.getUniqueId().toString());
                // One card is taken only after the sign and counters succeed.
                playerDataDao.subDatePlayerCard(player.getUniqueId().toString());

                // A streak of 0 is passed, and neither the continuous nor the rank reward is added
                // to this total.
                PrizeConfig prizeConfig = new PrizeConfig(player, 0, timeUtils.getDay(TimeMillis));
                int daily = prizeConfig.Daily();
                int festival = prizeConfig.festival();
                int week = prizeConfig.week();
                int timePrizes = prizeConfig.timePrize();
                int allPrizes = prizeConfig.AllSignInPrize();
                int result = daily + festival + week + timePrizes + allPrizes;
                List<String> retroactive = Signin.lang.getStringList("Retroactive");
                // Read after the decrement, so %cardNum% shows the cards left.
                int cardsLeft = playerDataDao.getPlayerCard(player.getUniqueId().toString());
                // Here & is converted before the placeholders, so inserted values keep any & they
                // contain.
                replaceChar(retroactive, "&", "§");
                replaceChar(retroactive, "%player%", player.getName());
                replaceChar(retroactive, "%num%", String.valueOf(result));
                replaceChar(retroactive, "%cardNum%", String.valueOf(cardsLeft));
                for (String s : retroactive) {
                    player.sendMessage(s);
                }
            }
        }
    }


    /**
     * Uses literal String.replace on every occurrence in every element, writing back with set, so
     * the list must be modifiable.
     */
    private void replaceChar(List<String> list, String key, String s){
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i).replace(key, s);
            list.set(i, str);
        }
    }

    /**
     * 连续签到判断
     */
    public boolean isContinuous(String UUID){
        String timeMillis = timeUtils.getTimeMillis();
        if (timeMillis == null){
            timeMillis = timeUtils.getLocalTimeMillis();
        }
        String month = timeUtils.getMonth(timeMillis);
        int dayNumber = timeUtils.getDayNumber(timeMillis);
//        如果今天是本月第一天
        if (dayNumber == 1){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(timeMillis));
            // Calendar is lenient by default, so in January month 0 minus 1 rolls over to December
            // of the previous year; the day stays 1, so the date is always valid.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
            long timeInMillis = calendar.getTimeInMillis();
            timeMillis = timeInMillis + "";
            month = timeUtils.getMonth(timeMillis);
            TableUtils tableUtils = new TableUtils();
            /**
             * 判断表是否存在
             */
            boolean monthTableExist = tableUtils.getMonthTableExist(month);
            // With no table for the previous month there can be no record, so the streak counts as
            // broken.
            if (monthTableExist){
                //获取上个月的有多少天
                int monthNumber = timeUtils.getMonthNumber(timeMillis);
                int monthDayNumber = timeUtils.getMonthDayNumber(monthNumber);
                //获取上个月最后一天签到是否存在
                return sqlUtils.getPlayerSign(UUID,month,monthDayNumber);
            }else{
                return false;
            }
        }else {
            //获取昨天签到是否存在，存在则连续
            return sqlUtils.getPlayerSign(UUID, month, dayNumber - 1);
        }
    }

}
