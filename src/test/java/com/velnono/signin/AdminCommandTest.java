/*
 * Exercises the admin subcommands through the ServerTest harness. Each test starts at a fixed
 * clock, runs console or player lines, and checks the text they produce. The tests cover signing
 * in a player by name, reload rereading config.yml and the prize files and then cleaning orphaned
 * rewards, the op-only gate on reload, signin, create and clean, and the usage text for missing or
 * unknown arguments.
 */
package com.velnono.signin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class AdminCommandTest extends ServerTest {

    @Test
    void signInAPlayerByName() throws Exception {
        start("2026-12-17 10:00:00");
        run("join Alex");
        String out = run("qd signin Alex");
        assertTrue(out.contains("[Alex] §6§l>>> §a§lAlex §f§l签到成功!"), out);
        // Sign rows are looked up by a yyyyMM month string and a day number.
        assertTrue(sqlUtils.getPlayerSign(uuid("Alex"), "202612", 17));
        assertTrue(run("qd signin Nobody").contains("[CONSOLE] §6>>>§c请输入正确玩家名!"));
    }

    @Test
    void reloadReadsTheFilesAgainAndCleansRewardsWithoutAPrizeFile() throws Exception {
        start("2026-12-17 10:00:00");
        run("join Steve");
        sqlUtils.insertPrizeToPrizeData(uuid("Steve"), "prize8", "2026-12-17 09:00:00");
        sqlUtils.insertPrizeToPrizeData(uuid("Steve"), "Daily", "2026-12-17 09:00:00");
        // Both prize files still exist, so clean removes nothing.
        assertTrue(run("qd clean").contains("[CONSOLE] §6>>>§a已清除0条无效奖励数据"));

        File config = new File(dataFolder(), "config.yml");
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // Alex joins only after the reload, so his starting card count of 5 shows that
        // default_card was reread.
        Files.write(config.toPath(), text.replace("default_card: 3", "default_card: 5").getBytes(StandardCharsets.UTF_8));
        assertTrue(new File(dataFolder(), "Prize/prize8.yml").delete());
        String out = run("qd reload");
        assertTrue(out.contains("成功加载9§e§l个奖励配置"), out);
        // Reload runs the clean step itself, removing Steve's prize8 reward and keeping Daily.
        assertTrue(out.contains("[CONSOLE] §6>>>§a已清除1条无效奖励数据"), out);
        assertTrue(out.contains("[CONSOLE] §c§l配置重载成功！"), out);
        assertEquals(Collections.singletonList("Daily"), prizes("Steve"));
        run("join Alex");
        assertEquals(5, playerDataDao.getPlayerCard(uuid("Alex")));
    }

    @Test
    void onlyOpsAndTheConsoleRunAdminCommands() throws Exception {
        start("2026-12-17 10:00:00");
        run("join Steve");
        for (String command : new String[]{"reload", "signin Steve", "create Daily", "clean"}) {
            String out = run("Steve /qd " + command);
            assertTrue(out.contains("[Steve] §6>>>§c你没有权限执行该命令!"), out);
            // The command has no side effect: no inventory opens and no success or clean message
            // appears.
            assertFalse(out.contains("opens") || out.contains("成功") || out.contains("已清除"), out);
        }
        run("op Steve");
        assertTrue(run("Steve /qd reload").contains("[Steve] §c§l配置重载成功！"));
        // The console passes the op check but is not a player, so create with a name stops at the
        // player check.
        assertTrue(run("qd create Daily").contains("[CONSOLE] §6>>>§c只有玩家才能执行该命令!"));
    }

    @Test
    void aMissingArgumentOrUnknownWordGivesTheUsage() throws Exception {
        start("2026-12-17 10:00:00");
        run("join Steve");
        String usage = "§6>>>§e用法: /qd [off message|reload|signin <玩家名>|create <奖励名>|clean]";
        assertTrue(run("qd signin").contains("[CONSOLE] " + usage));
        assertTrue(run("qd create").contains("[CONSOLE] " + usage));
        assertTrue(run("Steve /qd foo").contains("[Steve] " + usage));
        // "off" without "message" is not in the player-only set, so a player also gets the usage
        // text.
        assertTrue(run("Steve /qd off").contains("[Steve] " + usage));
    }
}
