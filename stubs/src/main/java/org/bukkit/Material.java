// Stand-in for the Bukkit 1.12 API, for building and testing SignIn: only the members it calls.
package org.bukkit;

/**
 * The materials that SignIn and its prize files name, with their 1.12 ids.
 */
public enum Material {
    CHEST(54),
    STAINED_GLASS_PANE(160),
    BARRIER(166),
    DIAMOND(264),
    IRON_INGOT(265),
    GOLD_INGOT(266),
    GOLDEN_APPLE(322),
    REDSTONE(331),
    PAPER(339),
    BOOK(340),
    EXP_BOTTLE(384),
    EMERALD(388),
    NETHER_STAR(399);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    @Deprecated
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
