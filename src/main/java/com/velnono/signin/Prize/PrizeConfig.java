/*
 * Grants configured rewards to one player for one sign-in. Each public method scans the entries
 * under PrizeConfig and keeps those whose mode matches, ignoring case, and whose values condition
 * holds. It expands each kept entry into prize names with getPermissionPrize and writes every name
 * to the prize table for the player with the current time. It returns how many names were written.
 * The constructor fixes the player, the streak count used by continuous entries and the date
 * string used by festival entries.
 */
package com.velnono.signin.Prize;

import com.velnono.signin.Dao.PlayerDataDaoImpl;
import com.velnono.signin.Signin;
import com.velnono.signin.Utils.SqlUtils;
import com.velnono.signin.Utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PrizeConfig {
    private int SignInNumber;
    private Player player;
    /**
     * Static, so each new PrizeConfig re-reads the plugin config into it and every instance sees
     * the latest copy.
     */
    private static FileConfiguration config;
    private String time;
    private SqlUtils sqlUtils;
    private TimeUtils timeUtils;

    public PrizeConfig(Player player, int SignInNumber, String time) {
        config = Signin.getPlugin().getConfig();
        this.player = player;
        this.SignInNumber = SignInNumber;
        this.time = time;
        sqlUtils = new SqlUtils();
        timeUtils = new TimeUtils();
    }

    public int Daily() {
        ConfigurationSection prizeConfig = config.getConfigurationSection("PrizeConfig");
        Set<String> keys = prizeConfig.getKeys(false);
        List<String> prizeName = new ArrayList<>();
        // Every matching entry adds its prizes, here and in ContinuousSignIn, festival, week,
        // timePrize and AllSignInPrize.
        for (String key : keys) {
            if (prizeConfig.getString(key + ".mode").equalsIgnoreCase("Daily")) {
                prizeName.addAll(getPermissionPrize(prizeConfig.getConfigurationSection(key)));
            }
        }
        if (prizeName.size() != 0) {
            for (String s : prizeName) {
                sqlUtils.insertPrizeToPrizeData(player.getUniqueId().toString(), s, timeUtils.getTime());
            }
        }
        // Zero means nothing was granted; a name produced by several entries is written once per
        // occurrence.
        return prizeName.size();
    }

    public int ContinuousSignIn() {
        ConfigurationSection prizeConfig = config.getConfigurationSection("PrizeConfig");
        Set<String> keys = prizeConfig.getKeys(false);
        List<String> prizeName = new ArrayList<>();
        for (String key : keys) {
            if (prizeConfig.getString(key + ".mode").equalsIgnoreCase("continuous")) {
                int value = prizeConfig.getInt(key + ".values");
                // Exact match only: with values 7, a seven-day streak gets the prize and an
                // eight-day streak does not.
                if (SignInNumber == value) {
                    prizeName.addAll(getPermissionPrize(prizeConfig.getConfigurationSection(key)));
                }
            }
        }
        if (prizeName.size() != 0) {
            for (String s : prizeName) {
                sqlUtils.insertPrizeToPrizeData(player.getUniqueId().toString(), s, timeUtils.getTime());
            }
        }
        return prizeName.size();
    }

    public int festival() {
        ConfigurationSection prizeConfig = config.getConfigurationSection("PrizeConfig");
        Set<String> keys = prizeConfig.getKeys(false);
        List<String> prizeName = new ArrayList<>();
        for (String key : keys) {
            // The values string is compared to the constructor's time ignoring case, so it must be
            // written in the same format as that string.
            if (prizeConfig.getString(key + ".mode").equalsIgnoreCase("festival") && prizeConfig.getString(key + ".values").equalsIgnoreCase(time)) {
                prizeName.addAll(getPermissionPrize(prizeConfig.getConfigurationSection(key)));
            }
        }
        if (prizeName.size() != 0) {
            for (String s : prizeName) {
                sqlUtils.insertPrizeToPrizeData(player.getUniqueId().toString(), s, timeUtils.getTime());
            }
        }
        return prizeName.size();
    }

    public int top(int rank) {
        ConfigurationSection prizeConfig = config.getConfigurationSection("PrizeConfig");
        Set<String> keys = prizeConfig.getKeys(false);
        List<String> prizeName = new ArrayList<>();
        int total = 0;
        for (String key : keys) {
            if (prizeConfig.getString(key + ".mode").equalsIgnoreCase("top")) {
                // values takes two forms. "3%" grants only to rank 3 exactly. A plain "3" grants
                // to every rank not above 3, so 1, 2 and 3 qualify and 4 does not.
                if (prizeConfig.getString(key + ".values").contains("%")) {
                    String replace = prizeConfig.getString(key + ".values").replace("%", "");
                    if (Integer.parseInt(replace) == rank) {
                        // Unlike the other methods, names are inserted per entry inside the loop,
                        // and total sums the sizes of each matching entry's list.
                        prizeName = getPermissionPrize(prizeConfig.getConfigurationSection(key));
                        for (String s : prizeName) {
                            sqlUtils.insertPrizeToPrizeData(player.getUniqueId().toString(), s, timeUtils.getTime());
                        }
                        total += prizeName.size();
                    }
                } else {
                    String replace = prizeConfig.getString(key + ".values");
                    if (Integer.parseInt(replace) >= rank) {
                        prizeName = getPermissionPrize(prizeConfig.getConfigurationSection(key));
                        for (String s : prizeName) {
                            sqlUtils.insertPrizeToPrizeData(player.getUniqueId().toString(), s, timeUtils.getTime());
                        }
                        total += prizeName.size();
                    }
                }

            }
        }
        return total;
    }

    public int week() {
        ConfigurationSection prizeConfig = config.getConfigurationSection("PrizeConfig");
        Set<String> keys = prizeConfig.getKeys(false);
        List<String> prizeName = new ArrayList<>();
        for (String key : keys) {
            if (prizeConfig.getString(key + ".mode").equalsIgnoreCase("week")) {
                String timeMillis = timeUtils.getTimeMillis();
                if (timeMillis == null) {
                    timeMillis = timeUtils.getLocalTimeMillis();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(Long.parseLong(timeMillis));
                // Calendar counts Sunday as 1, so subtracting 1 gives Sunday 0 through Saturday 6;
                // values 1 therefore means Monday.
                int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;

                if (prizeConfig.getInt(key + ".values") == weekDay) {
                    prizeName.addAll(getPermissionPrize(prizeConfig.getConfigurationSection(key)));
                }
            }
        }
        if (prizeName.size() != 0) {
            for (String s : prizeName) {
                sqlUtils.insertPrizeToPrizeData(player.getUniqueId().toString(), s, timeUtils.getTime());
            }
        }
        return prizeName.size();
    }

    public int timePrize() {
        ConfigurationSection prizeConfig = config.getConfigurationSection("PrizeConfig");
        Set<String> keys = prizeConfig.getKeys(false);
        List<String> prizeName = new ArrayList<>();
        for (String key : keys) {
            if (prizeConfig.getString(key + ".mode").equalsIgnoreCase("time")) {
                try {
                    String timeMillis = timeUtils.getTimeMillis();
                    if (timeMillis == null) {
                        timeMillis = timeUtils.getLocalTimeMillis();
                    }
                    // HH:mm parsing keeps only hours and minutes, placed on the epoch date in the
                    // default time zone. Formatting now and parsing it back moves the current time
                    // onto that same date, so all three values compare as times of day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String start = prizeConfig.getString(key + ".values.start");
                    String over = prizeConfig.getString(key + ".values.over");
                    Date date1 = simpleDateFormat.parse(start);
                    long startTime = date1.getTime();
                    Date date2 = simpleDateFormat.parse(over);
                    long overTime = date2.getTime();
                    long now = Long.parseLong(timeMillis);
                    Date date = new Date(now);
                    String format = simpleDateFormat.format(date);
                    date = simpleDateFormat.parse(format);
                    now = date.getTime();


                    // Both bounds are strict. With start 08:00 and over 10:00, 08:01 and 09:30
                    // qualify, while 08:00 and 10:00 do not. Start must be earlier than over for
                    // any minute to match.
                    if (now > startTime && now < overTime) {
                        prizeName.addAll(getPermissionPrize(prizeConfig.getConfigurationSection(key)));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        if (prizeName.size() != 0) {
            for (String s : prizeName) {
                sqlUtils.insertPrizeToPrizeData(player.getUniqueId().toString(), s, timeUtils.getTime());
            }
        }
        return prizeName.size();
    }

    public int AllSignInPrize() {
        ConfigurationSection prizeConfig = config.getConfigurationSection("PrizeConfig");
        Set<String> keys = prizeConfig.getKeys(false);
        List<String> prizeName = new ArrayList<>();

        PlayerDataDaoImpl playerDataDao = new PlayerDataDaoImpl();
        // Total sign-in count from the stored player data; an all entry matches only when this
        // equals its values exactly.
        int playerAllNumber = playerDataDao.getPlayerAllNumber(player.getUniqueId().toString());
        for (String key : keys) {
            if (prizeConfig.getString(key + ".mode").equalsIgnoreCase("all") && playerAllNumber == prizeConfig.getInt(key + ".values")) {
                prizeName.addAll(getPermissionPrize(prizeConfig.getConfigurationSection(key)));
            }
        }
        if (prizeName.size() != 0) {
            for (String s : prizeName) {
                sqlUtils.insertPrizeToPrizeData(player.getUniqueId().toString(), s, timeUtils.getTime());
            }
        }
        return prizeName.size();
    }


    /**
     * Expands one entry into prize names. Without a PermissionPrize subsection, the entry's own
     * prize_name is the only result. Otherwise each sub-entry whose Permission the player holds
     * adds its prize_name, plus the base prize_name if hasPast is true. A sub-entry the player
     * lacks adds the base prize instead. The base name is added at most once, but sub-entry names
     * are not deduplicated. Example: vip held with hasPast false and svip not held give [vip
     * prize, base prize].
     */
    public List<String> getPermissionPrize(ConfigurationSection prizeConfig) {
        List<String> list = new ArrayList<>();
        if (prizeConfig.getKeys(false).contains("PermissionPrize")) {
            ConfigurationSection permissionPrize = prizeConfig.getConfigurationSection("PermissionPrize");
            Set<String> keys = permissionPrize.getKeys(false);
            for (String key : keys) {
                String Permission = permissionPrize.getString(key + ".Permission");
                boolean b = player.hasPermission(Permission);
                if (b) {
                    list.add(permissionPrize.getString(key + ".prize_name"));
                    boolean hasPast = permissionPrize.getBoolean(key + ".hasPast");
                    if (hasPast) {
                        String prize_name = prizeConfig.getString("prize_name");
                        if (!list.contains(prize_name)) {
                            list.add(prize_name);
                        }
                    }
                } else {
                    String prize_name = prizeConfig.getString("prize_name");
                    if (!list.contains(prize_name)) {
                        list.add(prize_name);
                    }
                }
            }
        } else {
            list.add(prizeConfig.getString("prize_name"));
        }
        return list;
    }

}
