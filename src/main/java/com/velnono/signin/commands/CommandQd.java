/*
 * Opens the sign-in menu for a player. For clean, it collects the distinct prize names in stored
 * rewards that have no entry in Signin.getPrizeConfig, passes them to SqlUtils.cleanPrize and
 * reports the count it returns.
 */
package com.velnono.signin.commands;

import com.velnono.signin.Prize.PrizeSql;
import com.velnono.signin.Signin;
import com.velnono.signin.Utils.SqlUtils;
import com.velnono.signin.inventory.QdInventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandQd {
    public void execute(Player player) {
        QdInventory qdInventory = new QdInventory();
        qdInventory.OpenInventory(player);
    }

    /**
     * Deletes stored rewards whose prize has no loaded prize file, so they can no longer be shown
     * or claimed.
     */
    public void executeClean(CommandSender sender) {
        SqlUtils sqlUtils = new SqlUtils();
        List<PrizeSql> prizeDataAll = sqlUtils.getPrizeDataAll();
        List<String> list = new ArrayList<>();
        // If getPrizeDataAll returns null the list stays empty, and cleanPrize is still called
        // with it.
        if (prizeDataAll != null) {
            for (PrizeSql prizeSql : prizeDataAll) {
                String prizeName = prizeSql.getPrize_name();
                // The contains check adds each name once; three stored rows of one unknown prize
                // add a single name.
                if (!Signin.getPrizeConfig().containsKey(prizeName) && !list.contains(prizeName)) {
                    list.add(prizeName);
                }
            }
        }
        // The message shows cleanPrize's return value; AdminCommandTest expects 1 after one
        // orphaned reward row.
        int num = sqlUtils.cleanPrize(list);
        sender.sendMessage("§6>>>§a已清除" + num + "条无效奖励数据");
    }
}
