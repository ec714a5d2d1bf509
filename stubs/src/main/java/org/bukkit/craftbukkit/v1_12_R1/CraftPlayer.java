// Stand-in for a player on the server: what the plug-in sends them is printed as "[NAME] text".
package org.bukkit.craftbukkit.v1_12_R1;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer implements Player {
    private static final World WORLD = () -> "world";
    private final CraftServer server;
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final CraftInventory inventory = new CraftInventory(this, 36, "Player");
    private final InventoryView craftingView = new View(new CraftInventory(this, 5, "Crafting"));
    private InventoryView openView;
    private boolean op;

    public CraftPlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        // the UUID an offline-mode server gives this name
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    /**
     * An op holds every permission that is not set for them, as on a server where no permission
     * plug-in says otherwise.
     */
    @Override
    public boolean hasPermission(String node) {
        // Registered permission defaults are not used here, while on the server a non-op also
        // holds nodes whose default is true.
        return op || permissions.contains(node);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public Location getLocation() {
        // Always 0, 64, 0 in one fixed world, where the server gives the player's real position.
        return new Location(WORLD, 0, 64, 0);
    }

    @Override
    public World getWorld() {
        return WORLD;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound " + sound);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                server.print("[" + name + "] " + component.toLegacyText()
                        + (component.getClickEvent() == null ? "" : " <click: " + component.getClickEvent().getValue() + ">"));
            }
        };
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView == null ? craftingView : openView;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        // No InventoryOpenEvent is called, unlike the server, so no listener can cancel the
        // opening.
        openView = new View(top);
        server.print("[" + name + "] opens " + top.getTitle() + " (" + top.getSize() + ")");
        server.printItems("[" + name + "]", top);
        return openView;
    }

    @Override
    public void closeInventory() {
        // No InventoryCloseEvent is called, unlike the server.
        openView = null;
        server.print("[" + name + "] closes inventory");
    }

    private class View extends InventoryView {
        private final Inventory top;

        View(Inventory top) {
            this.top = top;
        }

        @Override
        public Inventory getTopInventory() {
            return top;
        }

        @Override
        public Inventory getBottomInventory() {
            return inventory;
        }

        @Override
        public HumanEntity getPlayer() {
            return CraftPlayer.this;
        }
    }
}
