// Stand-in for Paper's Material: a handful of materials.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, DIRT, OAK_LOG, BIRCH_LOG, STRIPPED_OAK_LOG, CRIMSON_STEM, WARPED_STEM, OAK_LEAVES, NETHER_WART_BLOCK,
    WARPED_WART_BLOCK, WOODEN_AXE, STONE_AXE, IRON_AXE, GOLDEN_AXE, DIAMOND_AXE, NETHERITE_AXE;

    /**
     * Only upper-cases the name; Bukkit also strips a minecraft: prefix and turns whitespace into
     * underscores.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
