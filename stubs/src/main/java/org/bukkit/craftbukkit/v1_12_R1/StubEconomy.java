// Stand-in for an economy plug-in behind Vault: the host registers it as the Economy service.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

/**
 * Keeps a balance per player and prints each deposit with the new balance.
 */
public class StubEconomy implements Economy {
    private final CraftServer server;
    private final Map<UUID, Double> balances = new HashMap<>();

    public StubEconomy(CraftServer server) {
        this.server = server;
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
        server.print("[Vault] deposit " + amount + " to " + player.getName() + ", balance " + balance);
        return new EconomyResponse(amount, balance);
    }
}
