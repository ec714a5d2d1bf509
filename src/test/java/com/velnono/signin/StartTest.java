/*
 * Checks startup: the files copied into the data folder, the database tables, the command, the
 * join greeting, the menu and the placeholder wiring. It also checks startup again over an edited
 * data folder, and on a server without the optional plug-ins.
 */
package com.velnono.signin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void startCopiesFilesMakesTablesAndRegistersCommandListenersAndPlaceholders() throws Exception {
        start("2026-12-17 10:00:00");
        String log = server.log();
        assertTrue(log.contains("数据存储类型为sqlite"), log);
        assertTrue(log.contains("成功加载10§e§l个奖励配置"), log);
        assertTrue(log.contains("签到插件加载成功"), log);
        assertFalse(log.contains("Exception"), log);
        for (String name : new String[]{"config.yml", "lang.yml", "Prize/Daily.yml", "Prize/prize2.yml", "Prize/prize3.yml",
                "Prize/prize4.yml", "Prize/prize5.yml", "Prize/prize6.yml", "Prize/prize7.yml", "Prize/prize8.yml",
                "Prize/PermissionPrize.yml", "Prize/PermissionPrize2.yml"}) {
            assertTrue(new File(dataFolder(), name).isFile(), name);
        }
        // 202612 is the month table for the clock's December 2026.
        for (String table : new String[]{"playerData", "PrizeConfig", "PrizeData", "signindata", "202612"}) {
            assertTrue(sqlUtils.getSignInTableExist(table), table);
        }
        assertTrue(run("qd").contains("[CONSOLE] §6>>>§c只有玩家才能执行该命令!"));
        assertTrue(run("join Steve").contains("[Steve] §6§l>>> §f§l欢迎回来"));
        run("Steve /qd");
        // Day 1 sits in slot 0; the menu cancels the click.
        assertTrue(run("click Steve 0").contains("click 0 cancelled"));
        assertTrue(run("papi Steve %SignIn_player%").contains("[papi] Steve"));
    }

    @Test
    void restartKeepsEditedFiles() throws Exception {
        start("2026-12-17 10:00:00");
        // Ends the first server so its files can be edited; the second one is stopped after the
        // test by the same method.
        stop();
        File lang = new File(dataFolder(), "lang.yml");
        Files.write(lang.toPath(), "welcomeMessage:\n  - '&a你好'\n".getBytes(StandardCharsets.UTF_8));
        File daily = new File(dataFolder(), "Prize/Daily.yml");
        assertTrue(daily.delete());
        start("2026-12-17 10:00:00");
        // Startup copies no deleted file back: Daily.yml stays gone, the edited greeting is used,
        // and only nine reward configs load.
        assertTrue(run("join Steve").contains("[Steve] §a你好"));
        assertFalse(daily.exists());
        assertTrue(server.log().contains("成功加载9§e§l个奖励配置"));
    }

    @Test
    void withoutPlaceholderApiVaultAndPlayerPoints() throws Exception {
        // Per the log checks, the bare server offers no PlaceholderAPI or Vault, and SignIn still
        // finishes loading.
        start("2026-12-17 10:00:00", true);
        String log = server.log();
        assertTrue(log.contains("未找到PlaceholderAPI"), log);
        assertTrue(log.contains("初始化Vault失败"), log);
        assertFalse(log.contains("获取PlayerPoints成功"), log);
        assertTrue(log.contains("签到插件加载成功"), log);
    }
}
