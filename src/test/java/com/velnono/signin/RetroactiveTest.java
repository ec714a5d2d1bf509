package com.velnono.signin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnono.signin.Events.RetroactiveEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

/**
 * Checks back-filling missed days. Clicking a past red pane spends a card, marks that day, fires
 * RetroactiveEvent and grants the Daily reward. The back-filled day counts toward the month and
 * the total but not the streak. With no cards left, the click is refused with no sign row and no
 * event.
 */
class RetroactiveTest extends ServerTest {
    /**
     * Filled by the listener, so the test can see how many events fired and for whom.
     */
    final List<String> events = new ArrayList<>();

    /**
     * An inner class so it can reach events; it is registered under the plugin once the server has
     * started.
     */
    public class RetroactiveListener implements Listener {
        @EventHandler
        public void onRetroactive(RetroactiveEvent e) {
            events.add(e.getPlayer().getName());
        }
    }

    @Test
    void aMissedDaySpendsACardUntilNoneIsLeft() throws Exception {
        start("2026-12-17 10:00:00");
        Bukkit.getPluginManager().registerEvents(new RetroactiveListener(), Signin.getPlugin());
        run("join Steve", "Steve /qd");
        String out = run("click Steve " + slotOf(16));
        assertTrue(out.contains("[Steve] §6§l>>> §a§lSteve §f§l补签成功! 获得奖励: §e§l1 §f§l份"), out);
        assertTrue(out.contains("剩余补签卡: §e§l2 §f§l张"), out);
        // The menu is redrawn after the click: day 16 turns green (durability 5) and today stays
        // yellow (4).
        assertTrue(out.contains(" " + slotOf(16) + " STAINED_GLASS_PANE:5 x1 §a§l2026-12-16§a§l[已签到]"), out);
        assertTrue(out.contains(" " + slotOf(17) + " STAINED_GLASS_PANE:4 x1 §e§l2026-12-17§e§l[待签到]"), out);
        assertEquals(Collections.singletonList("Steve"), events);
        assertTrue(sqlUtils.getPlayerSign(uuid("Steve"), "202612", 16));
        assertEquals(1, playerDataDao.getPlayerThisMonthNumber(uuid("Steve")));
        assertEquals(1, playerDataDao.getPlayerAllNumber(uuid("Steve")));
        // A back-filled day leaves the continuous count at 0.
        assertEquals(0, playerDataDao.getPlayerContinuousNumber(uuid("Steve")));
        assertEquals(Collections.singletonList("Daily"), prizes("Steve"));

        // Days 1 and 9 use up the last two of the three starting cards, which makes three days
        // back-filled this month.
        run("click Steve " + slotOf(1), "click Steve " + slotOf(9));
        assertEquals(0, playerDataDao.getPlayerCard(uuid("Steve")));
        assertEquals(3, playerDataDao.getPlayerThisMonthNumber(uuid("Steve")));
        out = run("click Steve " + slotOf(2));
        assertTrue(out.contains("[Steve] §c>>> 补签卡不足"), out);
        assertFalse(sqlUtils.getPlayerSign(uuid("Steve"), "202612", 2));
        // The refused click fires no event, so the count stays at the three successful back-fills.
        assertEquals(3, events.size());
    }
}
