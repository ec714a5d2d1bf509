package com.velnono.signin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnono.signin.Prize.PrizeYaml;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Covers the reward list reached from the main menu's chest. Claiming a reward gives the saved
 * items, runs the prize's console, player and op commands, and pays through Vault and
 * PlayerPoints. A prize file without a name does not break reload or claiming. A full inventory
 * keeps the reward. Pages hold 40 rewards with previous, next and back buttons. Without
 * PlaceholderAPI the command lines are only shown.
 */
class RewardMenuTest extends ServerTest {

    /**
     * Steve holds the given number of Daily rewards, an admin has saved two diamonds as its items,
     * and Steve's reward menu is open at page 1.
     */
    String openRewards(int rewards) {
        // The admin saves two diamonds in slot 0 of Daily's editor; slot 31 is the save button.
        run("join Admin", "op Admin", "Admin /qd create Daily", "put Admin 0 DIAMOND 2", "click Admin 31", "join Steve");
        for (int i = 0; i < rewards; i++) {
            // Each reward gets its own minute; for example, i = 40 gives 10:40:00, the first
            // reward on page 2.
            sqlUtils.insertPrizeToPrizeData(uuid("Steve"), "Daily", String.format("2026-12-17 10:%02d:00", i));
        }
        run("Steve /qd");
        return run("click Steve 17");
    }

    @Test
    void claimGivesTheItemsRunsTheCommandsAndPays() throws Exception {
        start("2026-12-17 10:00:00");
        String page = openRewards(1);
        assertTrue(page.contains("[Steve] opens §8§l签到奖励 §8§l[1] (54)"), page);
        // Each reward shows as one diamond of durability 1 carrying the prize's name, lore and the
        // time it was earned.
        assertTrue(page.contains("   0 DIAMOND:0 x1 {DURABILITY=1} §a§l每日签到奖励 | §7每天签到即可获得 | §8§l获得时间:2026-12-17 10:00:00"), page);
        String out = run("click Steve 0");
        assertTrue(out.contains("[Steve] §6§l>>> §b§l成功领取签到奖励!"), out);
        assertTrue(out.contains("[CONSOLE] runs command (op): give Steve diamond 1"), out);
        assertTrue(out.contains("[Steve] runs command: me 领取了签到奖励"), out);
        // The op-marked line runs as Steve with op, yet Steve is not op afterwards.
        assertTrue(out.contains("[Steve] runs command (op): say Steve 领取了每日签到奖励"), out);
        assertTrue(out.contains("[Vault] deposit 100.0 to Steve, balance 100.0"), out);
        assertTrue(out.contains("[PlayerPoints] give " + uuid("Steve") + " 10 points, now 10"), out);
        // After the claim the list has no reward left to show.
        assertFalse(out.contains("获得时间"), out);
        assertFalse(server.player("Steve").isOp());
        // Steve receives the two saved diamonds, not the single display diamond.
        assertTrue(run("show Steve").contains("[Steve]   0 DIAMOND:0 x2"));
        assertEquals(Collections.emptyList(), prizes("Steve"));
    }

    @Test
    void eachRewardKeepsItsOwnCommands() throws Exception {
        start("2026-12-17 10:00:00");
        PrizeYaml daily = new PrizeYaml("Daily");
        new PrizeYaml("prize2");
        assertEquals(Collections.singletonList("give %SignIn_player% diamond 1"), daily.getConsoleCommands());
        // A prize with no file has null console commands.
        assertNull(new PrizeYaml("gone").getConsoleCommands());
    }

    @Test
    void aPrizeFileWithoutANameStopsNeitherReloadNorClaims() throws Exception {
        start("2026-12-17 10:00:00");
        // The file has lore but no name key.
        Files.write(new File(dataFolder(), "Prize/a.yml").toPath(), "lore:\n  - '&7a'\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(run("qd reload").contains("[CONSOLE] §c§l配置重载成功！"));
        openRewards(1);
        assertTrue(run("click Steve 0").contains("[Steve] §6§l>>> §b§l成功领取签到奖励!"));
    }

    @Test
    void aFullInventoryKeepsTheReward() throws Exception {
        start("2026-12-17 10:00:00");
        openRewards(1);
        // Fills all 36 storage slots so the saved items cannot fit.
        for (int i = 0; i < 36; i++) {
            server.player("Steve").getInventory().setItem(i, new ItemStack(Material.PAPER));
        }
        String out = run("click Steve 0");
        assertTrue(out.contains("[Steve] §6§l>>> §c§l背包容量不足，请先清空背包!"), out);
        assertFalse(out.contains("runs command"), out);
        // Nothing is run and the reward stays stored.
        assertEquals(1, prizes("Steve").size());
    }

    @Test
    void pagesOfFortyWithPreviousNextAndBack() throws Exception {
        start("2026-12-17 10:00:00");
        String page = openRewards(45);
        // 45 rewards split into 40 on page 1 and 5 on page 2.
        assertEquals(40, count(page, "获得时间"));
        // Next is green (5) while a later page exists; previous is red (14) on page 1.
        assertTrue(page.contains("   50 STAINED_GLASS_PANE:5 x1 §a§l下一页"), page);
        assertTrue(page.contains("   47 STAINED_GLASS_PANE:14 x1 §c§l上一页"), page);
        page = run("click Steve 50");
        assertTrue(page.contains("签到奖励 §8§l[2]"), page);
        assertEquals(5, count(page, "获得时间"));
        assertTrue(page.contains("   0 DIAMOND:0 x1 {DURABILITY=1} §a§l每日签到奖励 | §7每天签到即可获得 | §8§l获得时间:2026-12-17 10:40:00"), page);
        assertTrue(page.contains("   50 STAINED_GLASS_PANE:14 x1 §c§l下一页"), page);
        // The red next button on the last page opens nothing.
        assertFalse(run("click Steve 50").contains("opens"));
        page = run("click Steve 47");
        assertTrue(page.contains("签到奖励 §8§l[1]"), page);
        // Slot 53 goes back to the main menu.
        assertTrue(run("click Steve 53").contains("opens §8§l签到系统"));
    }

    @Test
    void aPageShowsEveryRewardBelowForty() throws Exception {
        start("2026-12-17 10:00:00");
        String page = openRewards(35);
        assertEquals(35, count(page, "获得时间"));
        // With fewer than 40 rewards, the previous slot holds a plain frame pane named "-".
        assertTrue(page.contains("   47 STAINED_GLASS_PANE:0 x1 -"), page);
    }

    @Test
    void withoutPlaceholderApiTheCommandLinesAreOnlyShown() throws Exception {
        // With the extra flag the command lines reach the player as raw text, %SignIn_player%
        // included, and none of them runs, but the items are still given.
        start("2026-12-17 10:00:00", true);
        openRewards(1);
        String out = run("click Steve 0");
        assertTrue(out.contains("[Steve] give %SignIn_player% diamond 1"), out);
        assertTrue(out.contains("[Steve] me 领取了签到奖励"), out);
        assertFalse(out.contains("runs command"), out);
        assertTrue(run("show Steve").contains("[Steve]   0 DIAMOND:0 x2"));
    }
}
