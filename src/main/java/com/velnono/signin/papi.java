/*
 * Serves the plugin's PlaceholderAPI placeholders under the identifier SignIn, so %SignIn_is%
 * reaches onPlaceholderRequest with params "is". Each request builds new TimeUtils, SqlUtils and
 * PlayerDataDaoImpl objects, works out the current time, then picks a branch by an exact,
 * case-sensitive match on params and reads sign-in status, counts, rank or sign-in time for that
 * player and day.
 */
package com.velnono.signin;

import com.velnono.signin.Dao.PlayerDataDaoImpl;
import com.velnono.signin.Utils.SqlUtils;
import com.velnono.signin.Utils.TimeUtils;
import com.velnono.signin.pojo.SignInData;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class papi extends PlaceholderExpansion {
    private Signin plugin;

    public papi(Signin plugin){
        this.plugin = plugin;
    }
    /**
     * Unknown keys fall through to null; persist returning true keeps the expansion registered
     * across PlaceholderAPI reloads.
     */
    @Override
    public String onPlaceholderRequest(Player p, String params) {
        TimeUtils timeUtils = new TimeUtils();
        SqlUtils sqlUtils = new SqlUtils();
        PlayerDataDaoImpl playerDataDao = new PlayerDataDaoImpl();
        String timeMillis = timeUtils.getTimeMillis();
        // Same fallback as the Timer tasks: local time is used when getTimeMillis gives null.
        if(timeMillis == null){
            timeMillis = timeUtils.getLocalTimeMillis();
        }
        // The time is resolved before this check, but a null player gets an empty string before
        // any query runs.
        if(p == null){
            return "";
        }
        if(params.equals("player")){
            return p.getName();

        }
        if(params.equals("world")){
            return p.getPlayer().getWorld().getName();

        }
        if(params.equals("is")){
            // is, rank and SignInTime look up the day by month plus day number, while LoginNumber
            // and SignInNumber use the single day string from getDay.
            String month = timeUtils.getMonth(timeMillis);
            int dayNumber = timeUtils.getDayNumber(timeMillis);
            boolean playerSign = sqlUtils.getPlayerSign(p.getUniqueId().toString(), month, dayNumber);
            if(playerSign){
                return "已签到";
            }else {
                return "未签到";

            }
        }
        if(params.equals("allNumber")){
            return String.valueOf(playerDataDao.getPlayerAllNumber(p.getUniqueId().toString()));

        }
        if(params.equals("thisMonthNumber")){
            return String.valueOf(playerDataDao.getPlayerThisMonthNumber(p.getUniqueId().toString()));

        }
        if(params.equals("cNumber")){
            return String.valueOf(playerDataDao.getPlayerContinuousNumber(p.getUniqueId().toString()));

        }
        if(params.equals("LoginNumber")){
            String day = timeUtils.getDay(timeMillis);
            SignInData signInData = sqlUtils.getSignInData(day);
            // With no stored row for today, both daily totals return "0".
            if(signInData == null){
                return "0";
            }
            return String.valueOf(signInData.getLoginNumber());
        }
        if(params.equals("SignInNumber")){
            String day = timeUtils.getDay(timeMillis);
            SignInData signInData = sqlUtils.getSignInData(day);
            if(signInData == null){
                return "0";
            }
            return String.valueOf(signInData.getSignInNumber());
        }
        if(params.equals("rank")){
            String month = timeUtils.getMonth(timeMillis);
            int dayNumber = timeUtils.getDayNumber(timeMillis);
            String signInList = sqlUtils.getSignInList(p.getUniqueId().toString(), month, dayNumber);
            // A null rank becomes "0", whereas a null SignInTime becomes the not-signed text
            // instead.
            if(signInList == null){
                return "0";
            }
            return signInList;
        }
        if(params.equals("SignInTime")){
            String month = timeUtils.getMonth(timeMillis);
            int dayNumber = timeUtils.getDayNumber(timeMillis);
            String signInList = sqlUtils.getSignInTime(p.getUniqueId().toString(), month, dayNumber);
            if(signInList == null){
                return "未签到";
            }
            return signInList;
        }
        return null;
    }

    @Override
    public String getIdentifier() {
        return "SignIn";
    }

    @Override
    public String getAuthor() {
        return "ExampleDev";
    }

    @Override
    public String getVersion() {
        return Signin.getPlugin().getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }
}
