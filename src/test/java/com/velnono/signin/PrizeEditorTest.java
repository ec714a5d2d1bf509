/*
 * Drives the 36-slot prize editor. It opens empty for a new prize. Clicks on the item slots are
 * not cancelled, while slot 27 is. Slot 31 saves and closes the editor. On reopening, the saved
 * items appear packed from slot 0. A second edit replaces the earlier contents rather than adding
 * to them.
 */
package com.velnono.signin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PrizeEditorTest extends ServerTest {

    @Test
    void createSaveChangeAndReopen() throws Exception {
        start("2026-12-17 10:00:00");
        run("join Admin", "op Admin");
        String out = run("Admin /qd create Daily");
        assertTrue(out.contains("[Admin] opens §8§l奖励设置§c[§lDaily§c] (36)"), out);
        assertTrue(out.contains("   31 NETHER_STAR:0 x1 §c§l保存配置"), out);
        assertFalse(out.contains("   0 "), out);
        assertTrue(run("put Admin 0 DIAMOND 3", "click Admin 0").contains("click 0 not cancelled"));
        assertTrue(run("click Admin 27").contains("click 27 cancelled"));
        run("put Admin 5 EMERALD");
        out = run("click Admin 31");
        assertTrue(out.contains("[Admin] closes inventory"), out);
        assertTrue(out.contains("[Admin] §6>>>§a保存成功!"), out);

        out = run("Admin /qd create Daily");
        assertTrue(out.contains("   0 DIAMOND:0 x3"), out);
        // The items put in slots 0 and 5 come back in slots 0 and 1.
        assertTrue(out.contains("   1 EMERALD:0 x1"), out);
        run("put Admin 1 GOLD_INGOT 7");
        assertTrue(run("click Admin 31").contains("保存成功"));
        out = run("Admin /qd create Daily");
        assertTrue(out.contains("   1 GOLD_INGOT:0 x7"), out);
        // The emerald edited out of slot 1 is gone, so saving rewrites the whole list.
        assertFalse(out.contains("EMERALD"), out);
        // Two saves of Daily still give a list of size 1.
        assertEquals(1, sqlUtils.getPrizeList("").size());
        assertTrue(run("Admin /qd create prize2").contains("奖励设置§c[§lprize2§c]"));
    }
}
