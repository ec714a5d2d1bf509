/*
 * Runs the sign-in plugin's startup: onEnable loads config and lang.yml, registers the qiandao
 * command and the event listeners, fills the static database fields, sets up the connection pool,
 * starts the Timer tasks, creates the tables, copies default prize files, caches prize configs and
 * hooks PlaceholderAPI, Vault and PlayerPoints. Its static fields (plugin, lang, prizeConfig,
 * economy, version, the connection strings) are shared state that the other classes read, so the
 * order of steps in onEnable matters. getPrizeList and reloadPrizeConfig rebuild the prize cache
 * from the Prize folder, and getVersionId reads the server's package name.
 */
package com.velnono.signin;

import com.velnono.signin.Dao.HikariCPUtils;
import com.velnono.signin.Events.MainEvent;
import com.velnono.signin.Prize.Prize;
import com.velnono.signin.Prize.PrizeYaml;
import com.velnono.signin.Utils.SqlUtils;
import com.velnono.signin.Utils.TableUtils;
import com.velnono.signin.Utils.TimeUtils;
import com.velnono.signin.commands.CommandHandler;
import com.velnono.signin.commands.CommandQd;
import com.velnono.signin.inventory.MainInventoryEvent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class Signin extends JavaPlugin {
    private static Economy economy = null;
    public static String time;
    public static String type = "";
    public static String driver = "";
    public static String url = "";
    public static String username = "";
    public static String password = "";
    public static int version;
    public static FileConfiguration lang;
    private CommandHandler cmdExecutor;
    public static Map<String, FileConfiguration> prizeConfig;
    public static Signin plugin;

    @Override
    public void onEnable() {
        // Set first because reloadLangConfig, getPrizeList and reloadPrizeConfig reach the data
        // folder through this static field and would fail while it is still null.
        plugin = this;
        // 加载配置文件
        saveDefaultConfig();
        File langFile = new File(this.getDataFolder()+"/lang.yml");
        // lang.yml is copied from the jar only when it is absent, so edits made on the server
        // survive restarts.
        if(!langFile.exists()){
            this.saveResource("lang.yml",false);
        }
        // Must run before the Timer is created, since PrizeMessage reads Signin.lang when it
        // schedules its task.
        reloadLangConfig();
        //获取服务器时间日期
        TimeUtils timeUtils = new TimeUtils();
        // Captured once at enable and not refreshed anywhere in this class.
        time = timeUtils.getTime();
        //注册命令
        cmdExecutor = new CommandHandler();
        this.getCommand("qiandao").setExecutor(cmdExecutor);
        //注册性能指标
        Metrics metrics = new Metrics(this);
        //加载数据库
        if(this.getConfig().getString("storage.type").equalsIgnoreCase("SQLITE")){
            this.getLogger().info("§e§l数据存储类型为sqlite");
        } else if (this.getConfig().getString("storage.type").equalsIgnoreCase("MYSQL")){
            this.getLogger().info("§e§l数据存储类型为mysql");
            type = "mysql";
            driver = "com.mysql.jdbc.Driver";
            url = ("jdbc:mysql://" + this.getConfig().getString("storage.mysql_address") + ":" + this.getConfig().getString("storage.mysql_port")
                    + "/" + this.getConfig().getString("storage.mysql_database") + "?useUnicode=true&characterEncoding=UTF-8&useSSL=false&serverTimezone=Asia/Shanghai");
            username = this.getConfig().getString("storage.mysql_user");
            password = this.getConfig().getString("storage.mysql_password");
        }
        //连接数据库
        HikariCPUtils.setHikariConfig();
        //计时器
        Timer timer = new Timer();
        //定时发信息
        timer.dailyMessage();
        //定时奖励通知
        timer.PrizeMessage();
        //创建log表
        SqlUtils sqlUtils = new SqlUtils();
        // Runs after the pool is configured, because creating the log table needs a connection.
        sqlUtils.createLogTable();
        //检测数据表
        TableUtils tableUtils = new TableUtils();
        tableUtils.getMonthTableExist();
        //注册事件
        this.getServer().getPluginManager().registerEvents(new MainInventoryEvent(), this);
        this.getServer().getPluginManager().registerEvents(new MainEvent(), this);
        //生成文件
        File prizeDir = new File(getDataFolder() + "/Prize/");
        // Defaults are copied only when the Prize folder did not exist and mkdir succeeded; a
        // folder that already exists, even an empty one, gets no files.
        if(!prizeDir.exists()){
            this.getLogger().info("构建目录中...");
            boolean mkdir = new File(getDataFolder() + "/Prize/").mkdir();
            if(mkdir){
                this.saveResource("Prize/Daily.yml",false);
                this.saveResource("Prize/prize2.yml",false);
                this.saveResource("Prize/prize3.yml",false);
                this.saveResource("Prize/prize4.yml",false);
                this.saveResource("Prize/prize5.yml",false);
                this.saveResource("Prize/prize6.yml",false);
                this.saveResource("Prize/prize7.yml",false);
                this.saveResource("Prize/prize8.yml",false);
                this.saveResource("Prize/PermissionPrize.yml",false);
                this.saveResource("Prize/PermissionPrize2.yml",false);
                this.getLogger().info("构建目录成功!");
            }else {
                this.getLogger().warning("构建目录失败!");
            }
        }

        //获取奖励列表
        getPrizeList();
        //注册变量
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // The placeholders are registered only when PlaceholderAPI is enabled; otherwise just
            // a warning is logged.
            new papi(this).register();
        } else {
            this.getLogger().warning("§e§l未找到PlaceholderAPI.");
        }
        if (Bukkit.getPluginManager().isPluginEnabled("PlayerPoints")) {
            this.getLogger().info("§e§l获取PlayerPoints成功!");
        }

        //获取经济
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);

        // When no Vault Economy provider is registered, economy stays null and getEconomy returns
        // null to its callers.
        if (rsp != null) {
            economy  = rsp.getProvider();
        } else {
            this.getLogger().warning("§e§l初始化Vault失败.");
        }
        //获取版本
        this.getVersionId();
        //清除空数据
        CommandQd commandQd = new CommandQd();
        // Runs the clean command as the console at the end of startup, after the tables have been
        // created and checked.
        commandQd.executeClean(Bukkit.getConsoleSender());

        // Plugin startup logic
        this.getLogger().info("§e§l签到插件加载成功!");
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        this.getLogger().info("§e§l签到插件卸载成功!");
    }

    /**
     * Reads lang.yml from the data folder into the shared lang field, so it needs plugin to be
     * set.
     */
    public static void reloadLangConfig(){
        File langFile = new File(plugin.getDataFolder() + "/lang.yml");
        lang = YamlConfiguration.loadConfiguration(langFile);
    }

    /**
     * Rebuilds the prize cache through reloadPrizeConfig, then only logs counts: the number of
     * prize files and the size of the list returned by SqlUtils.
     */
    public void getPrizeList(){
        plugin.getLogger().info("§e§l奖励配置加载中...");
        File prizeDir = new File(plugin.getDataFolder() + "/Prize/");
        int files = 0;
        PrizeYaml prizeYaml = new PrizeYaml();
        prizeYaml.getCommandsPrize();
        //获取缓存
        getPlugin().reloadPrizeConfig();

        // Any name containing ".yml" counts; listFiles returns null when the folder is missing,
        // which leads to the zero branch.
        if (prizeDir.listFiles() != null) {
            for (File file : prizeDir.listFiles()) {
                if (file.getName().contains(".yml")) {
                    files++;
                }
            }
            plugin.getLogger().info("§e§l成功加载" + files + "§e§l个奖励配置!");
        }else {
            plugin.getLogger().info("§e§l成功加载" + 0 + "个奖励配置!");
        }
        SqlUtils sqlUtils = new SqlUtils();
        // A null result is logged as zero items instead of being dereferenced.
        List<Prize> prizeList = sqlUtils.getPrizeList("");
        if(prizeList != null){
            plugin.getLogger().info("§e§l成功加载" + prizeList.size() + "§e§l个奖励物品数据");
        }else{
            plugin.getLogger().info("§e§l成功加载" + 0 + "个奖励物品数据");
        }
        plugin.getLogger().info("§e§l奖励配置加载完毕!");

    }

    /**
     * Each key is the file name with every ".yml" removed, e.g. Daily.yml becomes Daily; the map
     * is built fresh and then replaces the old cache whole.
     */
    public void reloadPrizeConfig(){
        File prizeDir = new File(plugin.getDataFolder() + "/Prize/");
        Map<String, FileConfiguration> map = new HashMap<>();
        for (File file : prizeDir.listFiles()) {
            if (file.getName().contains(".yml")) {
                map.put(file.getName().replace(".yml",""), YamlConfiguration.loadConfiguration(file));
            }
        }
        //缓存奖励配置
        prizeConfig = map;
    }

    /**
     * Gets the minor version from the CraftBukkit package: org.bukkit.craftbukkit.v1_16_R3 becomes
     * v1_16_R3, the lazy regex matches the first pair "_16_", and stripping the underscores leaves
     * 16.
     */
    public void getVersionId(){
        String name = Bukkit.getServer().getClass().getPackage().getName().replace("org.bukkit.craftbukkit.", "");
        String regex = "(_).*?(_)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(name);
        // With no pair of underscores in the name, version keeps its previous value, 0 on first
        // load.
        if (m.find()) {
            String replace = m.group(0).replace("_", "");
            version = Integer.parseInt(replace);
        }
    }

    //奖励配置
    public static Map<String, FileConfiguration> getPrizeConfig(){
        return prizeConfig;
    }
    public static Signin getPlugin(){
        return plugin;
    }
    public static Economy getEconomy(){
        return economy;
    }
    /**
     * Casts the plugin lookup; Bukkit's getPlugin returns null when PlayerPoints is not installed,
     * so this then returns null.
     */
    public PlayerPoints getPlayerPoints(){
        return (PlayerPoints) Bukkit.getPluginManager().getPlugin("PlayerPoints");
    }

}
