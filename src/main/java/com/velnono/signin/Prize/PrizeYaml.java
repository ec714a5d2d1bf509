/*
 * Loads reward definitions from every .yml file in the plugin's Prize folder into static maps
 * keyed by file name without .yml, then gives per-prize views of them. getCommandsPrize must run
 * first: it fills the command lists, money, points, type sections and a display-name lookup. A
 * PrizeYaml built with a name copies that prize's entries and logs a warning for each part it
 * cannot find.
 */
package com.velnono.signin.Prize;

import com.velnono.signin.Signin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/*
 *  存放奖励配置文件数据的类
 */
public class PrizeYaml {
    // 所有奖励文件的命令配置
    private static Map<String, Map<String, List<String>>> AllCommands = new HashMap<>();
    // 当前奖励的命令表
    private Map<String, List<String>> Commands = new HashMap<>();
    /**
     * Money and points default to 0 when a file lacks them, so these two maps hold an entry for
     * every loaded file.
     */
    private static Map<String, Integer> AllMoney = new HashMap<>();
    private static Map<String, Integer> AllPoints = new HashMap<>();
    private static Map<String, String> prizeNameMap = new HashMap<>();
    /**
     * Only files with a type section get an entry here, so a loaded prize without one still
     * triggers the type warning in the constructor.
     */
    private static Map<String, ConfigurationSection> type = new HashMap<>();
    private int money;
    private int points;
    private ConfigurationSection typeSection;
    private String name;

    // 按奖励名读取已加载的配置数据
    public PrizeYaml(String name) {
        this.name = name;
        Logger logger = Signin.getPlugin().getLogger();
        // Every loaded file gets a command map, even an empty one, so this warning, like the money
        // and points ones, appears only for a name with no loaded file.
        if (AllCommands.get(name) == null) {
            logger.warning("§c§l>>>SignIn错误提醒 " + name + "奖励配置出现错误,请检查该奖励的[命令项]配置！");
            logger.warning("§c§l>>>SignIn错误提醒 解决办法: 如果不需要设置某项配置请直接删除该项配置");
        } else {
            // Each instance keeps its own prize's table, which the getters below return.
            Commands = AllCommands.get(name);
        }
        if (AllMoney.get(name) == null) {
            logger.warning("§c§l>>>SignIn错误提醒 " + name + "奖励配置出现错误,请检查该奖励的[金钱项]配置！");
            logger.warning("§c§l>>>SignIn错误提醒 解决办法: 如果不需要设置某项配置请直接删除该项配置");
        } else {
            money = AllMoney.get(name);
        }
        if (AllPoints.get(name) == null) {
            logger.warning("§c§l>>>SignIn错误提醒 " + name + "奖励配置出现错误,请检查该奖励的[点券项]配置！");
            logger.warning("§c§l>>>SignIn错误提醒 解决办法: 如果不需要设置某项配置请直接删除该项配置");
        } else {
            points = AllPoints.get(name);
        }
        if (type.get(name) == null) {
            logger.warning("§c§l>>>SignIn错误提醒 " + name + "奖励配置出现错误,请检查该奖励的[材质项]配置！");
            logger.warning("§c§l>>>SignIn错误提醒 解决办法: 如果不需要设置某项配置请直接删除该项配置");
        } else {
            typeSection = type.get(name);
        }
    }

    public PrizeYaml() {
    }

    public int getPoints() {
        return points;
    }

    public ConfigurationSection getTypeSection() {
        return typeSection;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null when the file has no Commands.PlayerCommands list or the prize was never
     * loaded; the op and console getters behave the same way.
     */
    public List<String> getPlayerCommands() {
        return Commands.get("player");
    }

    public List<String> getOpCommands() {
        return Commands.get("op");
    }

    public List<String> getConsoleCommands() {
        return Commands.get("console");
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }


    /**
     * AllCommands is replaced by a freshly built map at the end. The money, points, type and name
     * maps are instead updated in place, so entries from files removed since an earlier load
     * remain in them.
     */
    public void getCommandsPrize() {
        Signin plugin = Signin.getPlugin();
        List<String> fileList = getFileList();
        Map<String, Map<String, List<String>>> commandsByFile = new HashMap<>();
        for (String s : fileList) {
            File tempFile = new File(plugin.getDataFolder() + "/Prize/" + s);
            FileConfiguration temp = YamlConfiguration.loadConfiguration(tempFile);
            Map<String, List<String>> map = new HashMap<>();
            Set<String> keys = temp.getKeys(false);
            if (keys.contains("Commands")) {
                Set<String> commands = temp.getConfigurationSection("Commands").getKeys(false);
                if (commands.contains("PlayerCommands")) {
                    List<String> playerCommands = temp.getStringList("Commands.PlayerCommands");
                    map.put("player", playerCommands);
                }
                if (commands.contains("OpCommands")) {
                    List<String> OpCommands = temp.getStringList("Commands.OpCommands");
                    map.put("op", OpCommands);
                }
                if (commands.contains("ConsoleCommands")) {
                    List<String> ConsoleCommands = temp.getStringList("Commands.ConsoleCommands");
                    map.put("console", ConsoleCommands);
                }
            }
            if (keys.contains("Prize")) {
                Set<String> prize = temp.getConfigurationSection("Prize").getKeys(false);
                if (prize.contains("money")) {
                    // Key example: daily.yml becomes daily; replace strips every ".yml" occurrence
                    // in the name, not only the ending.
                    AllMoney.put(s.replace(".yml", ""), temp.getInt("Prize.money"));
                } else {
                    AllMoney.put(s.replace(".yml", ""), 0);
                }
                if (prize.contains("PlayerPoints")) {
                    AllPoints.put(s.replace(".yml", ""), temp.getInt("Prize.PlayerPoints"));
                } else {
                    AllPoints.put(s.replace(".yml", ""), 0);
                }
            } else {
                AllMoney.put(s.replace(".yml", ""), 0);
                AllPoints.put(s.replace(".yml", ""), 0);
            }
            if (keys.contains("type")) {
                type.put(s.replace(".yml", ""), temp.getConfigurationSection("type"));
            }
            // Display names have & converted to § so they match coloured text. A file without a
            // Name has no display name to map.
            if (temp.getString("Name") != null) {
                // Example: Name "&aDaily" in daily.yml maps "§aDaily" to daily, letting a coloured
                // display name lead back to its file key.
                prizeNameMap.put(temp.getString("Name").replace("&", "§"), s.replace(".yml", ""));
            }
            commandsByFile.put(s.replace(".yml", ""), map);
        }
        AllCommands = commandsByFile;
    }

    public static Map<String, String> getPrizeNameMap() {
        return prizeNameMap;
    }

    /**
     * Collects the names of entries directly inside Prize that contain ".yml" anywhere, without
     * descending into subfolders.
     */
    public static List<String> getFileList() {
        Signin plugin = Signin.getPlugin();
        File tempFile = new File(plugin.getDataFolder() + "/Prize/");
        File[] files = tempFile.listFiles();
        List<String> fileList = new ArrayList<>();
        for (File file : files) {
            if (file.getName().contains(".yml")) {
                fileList.add(file.getName());
            }
        }
        return fileList;
    }

    public static void setCommandsPrize(String name) {

    }
}
