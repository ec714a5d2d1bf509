/*
 * Signs in the online player named by args[1] for the current day, using the same steps as a
 * calendar click. It takes the time from TimeUtils and the day's sign-in count from SqlUtils, then
 * writes a PlayerSign row and, if that returns true, grants the SignUtils reward. An unknown name
 * only gets an error message.
 */
package com.velnono.signin.commands;

import com.velnono.signin.Utils.SignUtils;
import com.velnono.signin.Utils.SqlUtils;
import com.velnono.signin.Utils.TimeUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSignIn {
    public void execute(CommandSender sender, String[] args) {
        // args needs at least two elements, and Bukkit.getPlayer only finds players who are
        // online.
        Player player = Bukkit.getPlayer(args[1]);
        TimeUtils timeUtils = new TimeUtils();
        if (player != null) {
            String timeMillis = timeUtils.getTimeMillis();//获取毫秒数
            if (timeMillis == null) {
                timeMillis = timeUtils.getLocalTimeMillis();
            }
            String time = timeUtils.getTime();
            String month = timeUtils.getMonth(timeMillis);
            int dayNumber = timeUtils.getDayNumber(timeMillis);

            SqlUtils sqlUtils = new SqlUtils();

            List<String> list = sqlUtils.getPlayerSignList(month, dayNumber);
            int index = 1;
            if (list != null) {
                // The index is the day's existing sign-in count plus one; a null list gives 1.
                index = list.size() + 1;
            }
            boolean playerSign = sqlUtils.PlayerSign(player.getUniqueId().toString(), player.getName(), time, month, dayNumber, index);

            if (playerSign) {
                SignUtils signUtils = new SignUtils();
                signUtils.SignIn(player);
            }
        } else {
            sender.sendMessage("§6>>>§c请输入正确玩家名!");
        }

    }
}
