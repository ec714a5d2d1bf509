/*
 * Runs whole sign-ins through the test server and checks the messages, the menu pane, the stored
 * counters and the granted rewards. Each test starts a fresh server at a fixed clock, joins
 * players, signs them in by a menu click or the console command qd signin, and reads results back
 * through the base class's SqlUtils and PlayerDataDaoImpl.
 */
package com.velnono.signin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnono.signin.Events.SignInEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class SignInTest extends ServerTest {
    /**
     * JUnit makes a new test instance per method, so this list starts empty in each test.
     */
    final List<String> events = new ArrayList<>();

    public class SignInListener implements Listener {
        @EventHandler
        public void onSignIn(SignInEvent e) {
            events.add(e.getPlayer().getName() + " " + e.getTime());
        }
    }

    @Test
    void signInFromTheMenu() throws Exception {
        start("2026-12-17 10:00:00");
        Bukkit.getPluginManager().registerEvents(new SignInListener(), Signin.getPlugin());
        run("join Steve", "join Alex", "Steve /qd");
        // Day 17 is slot 16 + 16 / 8 = 18.
        String out = run("click Steve " + slotOf(17));
        assertTrue(out.contains("[Steve] sound ENTITY_PLAYER_LEVELUP"), out);
        assertTrue(out.contains("[Steve] §6§l>>> §a§lSteve §f§l签到成功! 你是今天第 §e§l1 §f§l个签到的玩家"), out);
        assertTrue(out.contains("签到时间: §e§l10:00:0"), out);
        assertTrue(out.contains("获得奖励: §e§l3 §f§l份"), out);
        assertTrue(out.contains("已连续签到 §e§l1 §f§l天, 累计签到 §e§l1 §f§l天"), out);
        // Once signed, the day-17 pane becomes glass pane data 5 and is marked signed.
        assertTrue(out.contains(" " + slotOf(17) + " STAINED_GLASS_PANE:5 x1 §a§l2026-12-17§a§l[已签到]"), out);
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("Steve 2026-12-17 10:00:0"), events.get(0));
        // The month table 202612 stores the player's rank that day, as text.
        assertEquals("1", sqlUtils.getSignInList(uuid("Steve"), "202612", 17));
        assertEquals(1, playerDataDao.getPlayerThisMonthNumber(uuid("Steve")));
        assertEquals(1, playerDataDao.getPlayerContinuousNumber(uuid("Steve")));
        assertEquals(1, playerDataDao.getPlayerAllNumber(uuid("Steve")));
        assertEquals(1, sqlUtils.getSignInData("2026-12-17").getSignInNumber());
        // First place gets Daily, prize4 and prize5, the three rewards the message counts.
        assertEquals(Arrays.asList("Daily", "prize4", "prize5"), sorted(prizes("Steve")));

        // a second click finds no day to sign
        run("click Steve " + slotOf(17));
        assertEquals(1, sqlUtils.getPlayerSignList("202612", 17).size());

        run("Alex /qd");
        assertTrue(run("click Alex " + slotOf(17)).contains("你是今天第 §e§l2 §f§l个"));
        assertEquals("2", sqlUtils.getSignInList(uuid("Alex"), "202612", 17));
        assertEquals(Arrays.asList("Daily", "prize4"), sorted(prizes("Alex")));
        // The day row lists signers in order, each name followed by a dot.
        assertEquals("Steve.Alex.", sqlUtils.getSignInData("2026-12-17").getPlayerName());
    }

    @Test
    void topRewardsFollowTheRank() throws Exception {
        start("2026-12-17 10:00:00");
        run("join A", "join B", "join C", "join D", "qd signin A", "qd signin B", "qd signin C", "qd signin D");
        // Third place keeps prize4 without prize5, and fourth place gets only Daily, so prize4
        // reaches the first three ranks and prize5 only the first.
        assertTrue(prizes("C").contains("prize4") && !prizes("C").contains("prize5"));
        assertEquals(Collections.singletonList("Daily"), prizes("D"));
    }

    @Test
    void festivalWeekAndTimeRewards() throws Exception {
        start("2027-01-01 07:00:00");
        run("join Steve", "qd signin Steve");
        // On 2027-01-01 at 07:00, prize3 and prize7 come on top of Daily and the first rank's
        // prize4 and prize5.
        assertEquals(Arrays.asList("Daily", "prize3", "prize4", "prize5", "prize7"), sorted(prizes("Steve")));
        signIn("2027-01-03 10:00:00", "Steve");
        // The next sign-ins add one prize6 but never a second prize7.
        assertEquals(1, Collections.frequency(prizes("Steve"), "prize6"));
        assertEquals(1, Collections.frequency(prizes("Steve"), "prize7"));
        signIn("2027-01-04 08:00:00", "Steve");
        assertEquals(1, Collections.frequency(prizes("Steve"), "prize7"));
    }

    @Test
    void streakAndTotalRewardsAtTheirExactCounts() throws Exception {
        start("2026-12-16 10:00:00");
        run("join Steve", "qd signin Steve");
        // With day 16 signed, these calls leave a streak of 6 and a total of 1 + 28 = 29, which
        // the day-17 sign-in turns into 7 and 30.
        playerDataDao.upDatePlayerDataC(uuid("Steve"), 6);
        for (int i = 0; i < 28; i++) {
            playerDataDao.upDatePlayerDataAll(uuid("Steve"));
        }
        String out = signIn("2026-12-17 10:00:00", "Steve");
        assertTrue(out.contains("已连续签到 §e§l7 §f§l天, 累计签到 §e§l30 §f§l天"), out);
        assertTrue(prizes("Steve").containsAll(Arrays.asList("prize2", "prize8")));
        // Day 18 makes them 8 and 31 and grants neither prize again.
        signIn("2026-12-18 10:00:00", "Steve");
        assertEquals(1, Collections.frequency(prizes("Steve"), "prize2"));
        assertEquals(1, Collections.frequency(prizes("Steve"), "prize8"));
    }

    @Test
    void streakAcrossDaysAndTheFirstDayOfAMonth() throws Exception {
        start("2026-11-30 10:00:00");
        run("join Steve", "qd signin Steve");
        // 12-01 follows 11-30, so the streak reaches 2 while the month count starts again at 1.
        run("clock 2026-12-01 10:00:00", "tick 12000", "qd signin Steve");
        assertEquals(2, playerDataDao.getPlayerContinuousNumber(uuid("Steve")));
        assertEquals(1, playerDataDao.getPlayerThisMonthNumber(uuid("Steve")));
        signIn("2026-12-02 10:00:00", "Steve");
        assertEquals(3, playerDataDao.getPlayerContinuousNumber(uuid("Steve")));
        // Skipping 12-03 resets the streak to 1; the total still counts all four days.
        signIn("2026-12-04 10:00:00", "Steve");
        assertEquals(1, playerDataDao.getPlayerContinuousNumber(uuid("Steve")));
        assertEquals(4, playerDataDao.getPlayerAllNumber(uuid("Steve")));
    }

    @Test
    void permissionPrizes() throws Exception {
        start("2026-12-17 10:00:00");
        run("join Steve", "join Alex", "join Bob", "perm Steve signin.vip", "perm Bob signin.svip");
        // Steve holds signin.vip, Bob signin.svip and Alex neither; each gets only his own
        // permission's prize.
        run("qd signin Alex", "qd signin Bob", "qd signin Steve", "qd signin Carl");
        assertTrue(prizes("Steve").containsAll(Arrays.asList("PermissionPrize", "Daily")), prizes("Steve").toString());
        assertTrue(!prizes("Steve").contains("PermissionPrize2"));
        assertTrue(prizes("Bob").containsAll(Arrays.asList("PermissionPrize2", "Daily")));
        assertTrue(!prizes("Bob").contains("PermissionPrize"));
        assertTrue(prizes("Alex").contains("Daily"));
        assertTrue(!prizes("Alex").contains("PermissionPrize") && !prizes("Alex").contains("PermissionPrize2"));
    }

    @Test
    void everyMatchingEntryOfAModeIsGranted() throws Exception {
        start("2026-12-17 10:00:00");
        // Indented two spaces, the appended entries nest under config.yml's last top-level key: a
        // second Daily entry and two continuous entries for a streak of 1.
        Files.write(new File(dataFolder(), "config.yml").toPath(), ("  daily2:\n    mode: Daily\n    prize_name: prize3\n"
                + "  streak1:\n    mode: continuous\n    values: 1\n    prize_name: prize6\n"
                + "  streak2:\n    mode: continuous\n    values: 1\n    prize_name: prize7\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        run("qd reload", "join Steve", "qd signin Steve");
        // Every matching entry pays: prize3 beside Daily, and both prize6 and prize7 for the
        // one-day streak.
        assertEquals(Arrays.asList("Daily", "prize3", "prize4", "prize5", "prize6", "prize7"), sorted(prizes("Steve")));
    }

    /**
     * Sorts in place and returns the same list; prizes() makes a new list on each call.
     */
    static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }
}
