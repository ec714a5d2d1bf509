/*
 * Runs the main flow against a MySQL-compatible server. It drops every table in the signin
 * database so the plugin builds its schema anew. It writes a config.yml that switches the storage
 * type and credentials, then starts the server and checks the log. After that it saves a prize in
 * the editor, signs in from the menu, reads the placeholders, and claims the reward. A final check
 * confirms that no exception was logged.
 */
package com.velnono.signin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Needs MariaDB (or MySQL) on 127.0.0.1:3306 with a database signin that the user signin, password
 * signin, may change; .ci/run sets it up.
 */
class MySqlTest extends ServerTest {

    @Test
    void joinSignInStatisticsClaimAndEditorOnMySql() throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/signin?useSSL=false", "signin", "signin");
             Statement stmt = conn.createStatement()) {
            List<String> tables = new ArrayList<>();
            try (ResultSet rs = stmt.executeQuery("SHOW TABLES")) {
                while (rs.next()) {
                    tables.add(rs.getString(1));
                }
            }
            for (String table : tables) {
                // Backticks quote each name taken from SHOW TABLES, so every table is dropped as
                // it is named.
                stmt.executeUpdate("DROP TABLE `" + table + "`");
            }
        }
        File config = new File(dataFolder(), "config.yml");
        config.getParentFile().mkdirs();
        // Starts from the shipped config, so only the three replaced keys differ.
        String text = new String(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), StandardCharsets.UTF_8);
        Files.write(config.toPath(), text.replace("type: SQLITE", "type: MYSQL").replace("mysql_user: root", "mysql_user: signin")
                .replace("mysql_password: ''", "mysql_password: signin").getBytes(StandardCharsets.UTF_8));

        start("2026-12-17 10:00:00");
        String log = server.log();
        // The log names the type in lower case, although the file says MYSQL.
        assertTrue(log.contains("数据存储类型为mysql"), log);
        assertTrue(log.contains("签到插件加载成功"), log);
        // Any stack trace during startup fails the test.
        assertFalse(log.contains("Exception"), log);

        run("join Admin", "op Admin", "Admin /qd create Daily", "put Admin 0 DIAMOND 2");
        // Slot 31 of the editor saves the prize.
        assertTrue(run("click Admin 31").contains("保存成功"));
        assertTrue(run("Admin /qd create Daily").contains("   0 DIAMOND:0 x2"));

        run("join Steve", "Steve /qd");
        // Clicks the pane for day 17, which is today and therefore signable.
        String out = run("click Steve " + slotOf(17));
        assertTrue(out.contains("签到成功! 你是今天第 §e§l1 §f§l个"), out);
        // Two logins (Admin and Steve), one sign-in, and Steve ranked first.
        assertTrue(run("papi Steve %SignIn_LoginNumber%/%SignIn_SignInNumber%/%SignIn_rank%").contains("[papi] 2/1/1\n"));

        // Slot 17 of the main menu opens the reward list; the time prefix leaves the last seconds
        // digit free.
        out = run("click Steve 17");
        assertTrue(out.contains("获得时间:2026-12-17 10:00:0"), out);
        out = run("click Steve 0");
        assertTrue(out.contains("成功领取签到奖励"), out);
        assertTrue(run("show Steve").contains("[Steve]   0 DIAMOND:0 x2"));
        assertFalse(server.log().contains("Exception"), server.log());
    }
}
