/*
 * Checks that the menu's month and today's pane follow the time server's clock, and the machine's
 * own clock once the time server is stopped.
 */
package com.velnono.signin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class TimeTest extends ServerTest {

    @Test
    void timeServerClockDrivesTheDayAndLocalClockWhenItIsDown() throws Exception {
        start("2026-06-15 10:00:00");
        run("join Steve");
        String menu = run("Steve /qd");
        assertTrue(menu.contains("签到系统 §8§l[6月]"), menu);
        // Day 15 is slot 14 + 14 / 8 = 15, shown as glass pane data 4, still to sign.
        assertTrue(menu.contains(" " + slotOf(15) + " STAINED_GLASS_PANE:4 x1 §e§l2026-06-15§e§l[待签到]"), menu);
        assertTrue(sqlUtils.getSignInTableExist("202606"));

        server.stopTimeServer();
        Date now = new Date();
        int today = Integer.parseInt(new SimpleDateFormat("d").format(now));
        menu = run("Steve /qd");
        assertTrue(menu.contains("签到系统 §8§l[" + new SimpleDateFormat("M").format(now) + "月]"), menu);
        // The day is written unpadded, as in 2026-06-5 for the fifth.
        assertTrue(menu.contains(" " + slotOf(today) + " STAINED_GLASS_PANE:4 x1 §e§l" + new SimpleDateFormat("yyyy-MM-").format(now) + today + "§e§l[待签到]"), menu);
    }
}
