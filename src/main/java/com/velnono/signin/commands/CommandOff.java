package com.velnono.signin.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Turns off the reward notices that Timer.PrizeMessage sends, until the next restart.
 */
public class CommandOff {
    public static List<Player> playerList = new ArrayList<>();

    public void execute(Player player) {
        if (!playerList.contains(player)) {
            playerList.add(player);
        }
        player.sendMessage("§6>>>§a已关闭签到奖励通知");
    }
}
