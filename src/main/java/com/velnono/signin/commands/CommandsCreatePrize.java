/*
 * Opens the prize editor for a named prize. The editor is blank when nothing is stored; otherwise
 * it is preloaded with the items deserialized from the stored "(fenge)"-separated string.
 */
package com.velnono.signin.commands;

import com.velnono.signin.Prize.Prize;
import com.velnono.signin.Utils.ApiImpl;
import com.velnono.signin.Utils.SqlUtils;
import com.velnono.signin.inventory.SetPrizeInventory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CommandsCreatePrize {
    public void execute(CommandSender sender, String name) {
        SqlUtils sqlUtils = new SqlUtils();
        Prize prize = sqlUtils.getPrize(name);
        SetPrizeInventory setPrizeInventory = new SetPrizeInventory();
        if(prize == null || prize.getPrizeData() == null || prize.getPrizeData().equals("")){
            // sender is cast to Player, so this command has to come from a player.
            setPrizeInventory.openInventory((Player) sender, name);
        }else{
            //重载Inventory，显示之前设置过的奖池
            try{
                ApiImpl apiImpl = new ApiImpl();
                //然后反序列化
                List<ItemStack> itemStackList = new ArrayList<>();
                // The separator is a regex, so its parentheses are escaped; "A(fenge)B(fenge)"
                // splits into A and B because split drops trailing empty strings.
                String[] list = prize.getPrizeData().split("\\(fenge\\)");
                for(String itemData:list){
                    itemStackList.add(apiImpl.singleObjectFromString(itemData, ItemStack.class));
                }
                setPrizeInventory.openInventory((Player) sender, name, itemStackList);

            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
    /**
     * Counts non-overlapping regex matches of findStr, so any regex metacharacters in it must be
     * escaped; for example, the escaped separator finds 2 matches in "A(fenge)B(fenge)".
     */
    public int count(String srcStr, String findStr){
        int count = 0;
        Pattern p = Pattern.compile(findStr);
        Matcher m = p.matcher(srcStr);
        while(m.find()){
            count++;
        }
        return count;
    }
}
