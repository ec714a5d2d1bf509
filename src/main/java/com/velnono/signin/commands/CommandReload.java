/*
 * Calls getPrizeList, reloads config.yml and the language file, then runs CommandQd.executeClean
 * for the sender before confirming the reload in chat.
 */
package com.velnono.signin.commands;

import com.velnono.signin.Signin;

import org.bukkit.command.CommandSender;

public class CommandReload {

    public void execute(CommandSender sender) {
        Signin.getPlugin().getPrizeList(); // 加载 prize
        Signin.getPlugin().reloadConfig(); // 加载 config.yml
        Signin.reloadLangConfig(); //加载语言文件

        CommandQd commandQd = new CommandQd();
        commandQd.executeClean(sender);
        sender.sendMessage("§c§l配置重载成功！");
    }
}
