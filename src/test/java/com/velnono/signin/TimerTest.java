/*
 * Checks the timed chat prompts: players who have not signed today get a reminder, and players who
 * have signed get a reward notice until they turn it off with /qd off message.
 */
package com.velnono.signin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimerTest extends ServerTest {
    static final String REMINDER = "§f§6§l>>> §f§l今日还没签到，快点签到领取物品吧!";
    static final String NOTICE = "§6§l>>> §f§l你有未领取的签到奖励";

    @Test
    void remindersAndRewardNoticesUntilTurnedOff() throws Exception {
        start("2026-12-17 10:00:00");
        run("join Steve", "join Alex", "qd signin Alex");
        // Nothing fires at 5,999 ticks; the next tick, 6,000 in all, brings both prompts.
        String out = run("tick 5999");
        assertFalse(out.contains(REMINDER) || out.contains(NOTICE), out);
        out = run("tick 1");
        assertTrue(out.contains("[Steve] " + REMINDER), out);
        assertTrue(out.contains("[Steve] §f§f§l[§a§l点击打开§f§l] <click: /qd>"), out);
        assertFalse(out.contains("[Alex] " + REMINDER), out);
        assertTrue(out.contains("[Alex] " + NOTICE), out);
        assertTrue(out.contains("[Alex] §f§f§l[§e§l点击关闭通知§f§l] <click: /qd off message>"), out);
        assertFalse(out.contains("[Steve] " + NOTICE), out);

        assertTrue(run("Alex /qd off message").contains("[Alex] §6>>>§a已关闭签到奖励通知"));
        run("qd signin Steve");
        // After another 6,000 ticks, Steve, now signed, gets the notice, Alex has turned it off,
        // and nobody is left to remind.
        out = run("tick 6000");
        assertTrue(out.contains("[Steve] " + NOTICE), out);
        assertFalse(out.contains("[Alex] " + NOTICE), out);
        assertFalse(out.contains(REMINDER), out);
    }
}
