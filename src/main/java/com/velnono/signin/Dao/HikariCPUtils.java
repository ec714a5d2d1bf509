/*
 * Builds one static HikariCP data source from the plugin's settings. A type of "mysql" uses the
 * configured driver, URL and credentials; any other type uses an SQLite file, data.db, in the
 * plugin data folder. Every instance returns that same shared pool.
 */
package com.velnono.signin.Dao;

import com.velnono.signin.Signin;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;

/**
 * Holds the plugin's one connection pool. setHikariConfig must run before any SqlUtils call.
 */
public class HikariCPUtils {
    private static HikariDataSource sqlConnectionPool;

    public static void setHikariConfig(){
        HikariConfig hikariConfig = new HikariConfig();
        // The match is exact and case-sensitive, so any other value, such as "MYSQL", falls
        // through to SQLite.
        if (Signin.type.equals("mysql")){
            hikariConfig.setDriverClassName(Signin.driver);
            hikariConfig.setJdbcUrl(Signin.url);
            hikariConfig.setUsername(Signin.username);
            hikariConfig.setPassword(Signin.password);
        }else {
            hikariConfig.setDriverClassName("org.sqlite.JDBC");
            hikariConfig.setJdbcUrl("jdbc:sqlite:" + new File(Signin.getPlugin().getDataFolder(), "data.db"));
        }
        sqlConnectionPool = new HikariDataSource(hikariConfig);
    }

    /**
     * Returns null until setHikariConfig has run.
     */
    public HikariDataSource getSqlConnectionPool(){
        return sqlConnectionPool;
    }
}
