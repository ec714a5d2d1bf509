/*
 * Checks join handling. A first join creates a playerData row with 3 cards and all counters at
 * zero, and sends the /qd hint. After signing in, a rejoin shows no welcome-back text. The day's
 * login count counts each player once and starts again on a new date.
 */
package com.velnono.signin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnono.signin.pojo.playerData;

import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.junit.jupiter.api.Test;

class JoinTest extends ServerTest {

    @Test
    void newPlayerGetsRowWithDefaultCardsAndWelcomeUntilSignedIn() throws Exception {
        start("2026-12-17 10:00:00");
        // Builds a CraftPlayer only to get Steve's UUID before he has joined, when no row should
        // exist.
        assertNull(playerDataDao.getPlayerData(new CraftPlayer(server, "Steve").getUniqueId().toString()));
        String out = run("join Steve");
        assertTrue(out.contains("[Steve] §6§l>>> §f§l输入 §a§l/qd §f§l打开签到菜单"), out);
        playerData data = playerDataDao.getPlayerData(uuid("Steve"));
        assertEquals(uuid("Steve"), data.getUUID());
        assertEquals(3, data.getCard());
        assertEquals(0, data.getAllNumber() + data.getThisMonthNumber() + data.getContinuousNumber());

        run("qd signin Steve");
        out = run("join Steve");
        assertFalse(out.contains("欢迎回来"), out);
        assertEquals(1, playerDataDao.getPlayerAllNumber(uuid("Steve")));
    }

    @Test
    void oneLoginPerPlayerAndDay() throws Exception {
        start("2026-12-17 10:00:00");
        run("join Steve");
        assertTrue(run("papi Steve %SignIn_LoginNumber%").contains("[papi] 1\n"));
        // Steve's second join that day is not counted again, while Alex's first one is, which
        // gives 2.
        run("join Steve", "join Alex");
        assertTrue(run("papi Steve %SignIn_LoginNumber%").contains("[papi] 2\n"));
        run("clock 2026-12-18 10:00:00", "join Alex");
        assertTrue(run("papi Alex %SignIn_LoginNumber%").contains("[papi] 1\n"));
        // The earlier day's record keeps its count of 2 after the clock moves on.
        assertEquals(2, sqlUtils.getSignInData("2026-12-17").getLoginNumber());
    }
}
