/*
 * Dispatches /qd by its first argument, in a fixed order. The op check for the four admin words
 * comes first, then reload, clean, and signin with a name. Anything outside the player-only set
 * gets the usage text. A player check comes last, before the menu, the off handler or the prize
 * editor opens.
 */
package com.velnono.signin.commands;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Executor of /qiandao (/qd). reload, signin, create and clean are for ops and the console only.
 */
public class CommandHandler implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments the subcommand is empty, which is the plain /qd that opens the menu.
        String sub = args.length == 0 ? "" : args[0];
        boolean named = args.length > 1;
        // The subcommands that open an inventory or talk to the sender as a player.
        boolean playerOnly = sub.equals("") || sub.equals("off") && named && args[1].equals("message") || sub.equals("create") && named;
        // Checked before any dispatch, so a non-op gets the permission message even for "signin"
        // or "create" with no name.
        if (Arrays.asList("reload", "signin", "create", "clean").contains(sub) && !sender.isOp()) {
            sender.sendMessage("§6>>>§c你没有权限执行该命令!");
        } else if (sub.equals("reload")) {
            new CommandReload().execute(sender);
        } else if (sub.equals("clean")) {
            new CommandQd().executeClean(sender);
        } else if (sub.equals("signin") && named) {
            new CommandSignIn().execute(sender, args);
        } else if (!playerOnly) {
            sender.sendMessage("§6>>>§e用法: /qd [off message|reload|signin <玩家名>|create <奖励名>|clean]");
        } else if (!(sender instanceof Player)) {
            sender.sendMessage("§6>>>§c只有玩家才能执行该命令!");
        } else if (sub.equals("")) {
            new CommandQd().execute((Player) sender);
        } else if (sub.equals("off")) {
            new CommandOff().execute((Player) sender);
        } else {
            new CommandsCreatePrize().execute(sender, args[1]);
        }
        // Always true, so Bukkit never prints the command's own usage text.
        return true;
    }
}
