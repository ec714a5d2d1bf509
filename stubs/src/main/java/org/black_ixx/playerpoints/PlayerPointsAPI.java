// Stand-in for the PlayerPoints API, for building and testing SignIn: only the members it calls.
package org.black_ixx.playerpoints;

import java.util.UUID;

public class PlayerPointsAPI {
    private final PlayerPoints plugin;

    public PlayerPointsAPI(PlayerPoints plugin) {
        this.plugin = plugin;
    }

    /**
     * Adds the points to the player's and logs the gift with the new total.
     */
    public boolean give(UUID playerId, int amount) {
        int total = plugin.points.merge(playerId, amount, Integer::sum);
        plugin.getLogger().info("give " + playerId + " " + amount + " points, now " + total);
        return true;
    }
}
