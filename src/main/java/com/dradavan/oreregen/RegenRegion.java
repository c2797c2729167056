package com.dradavan.oreregen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;

/**
 * An axis-aligned box in one world.
 */
public final class RegenRegion {
    public String name;
    public String world;
    public boolean enabled = true;

    public int minX;
    public int minY;
    public int minZ;
    public int maxX;
    public int maxY;
    public int maxZ;

    /**
     * Region-wide respawn fallback. Ignored when respawnSecondsByBlock has a
     * positive value for the ore; values of 0 or less are not used.
     */
    public int respawnSeconds = -1;

    public List<String> oreBlocks = new ArrayList<>();

    /**
     * Optional per-region placeholder override. Empty means use the per-ore or global placeholder.
     */
    public String placeholderBlock = "";

    /**
     * Per-region per-ore respawn overrides. Keys are block IDs such as minecraft:diamond_ore.
     */
    public Map<String, Integer> respawnSecondsByBlock = new LinkedHashMap<>();

    public RegenRegion() {
    }

    /**
     * Corners may come in any order. Each axis takes min and max, so corners (10,5,-3) and
     * (2,70,4) give min (2,5,-3) and max (10,70,4).
     */
    public RegenRegion(String name, String world, class_2338 firstCorner, class_2338 secondCorner, int respawnSeconds) {
        this.name = name;
        this.world = world;
        this.minX = Math.min(firstCorner.method_10263(), secondCorner.method_10263());
        this.minY = Math.min(firstCorner.method_10264(), secondCorner.method_10264());
        this.minZ = Math.min(firstCorner.method_10260(), secondCorner.method_10260());
        this.maxX = Math.max(firstCorner.method_10263(), secondCorner.method_10263());
        this.maxY = Math.max(firstCorner.method_10264(), secondCorner.method_10264());
        this.maxZ = Math.max(firstCorner.method_10260(), secondCorner.method_10260());
        this.respawnSeconds = respawnSeconds;
    }

    /**
     * Bounds are inclusive on both ends, and a disabled region contains nothing. Requires world to
     * be set.
     */
    public boolean contains(String worldId, class_2338 pos) {
        return enabled
                && world.equals(worldId)
                && pos.method_10263() >= minX && pos.method_10263() <= maxX
                && pos.method_10264() >= minY && pos.method_10264() <= maxY
                && pos.method_10260() >= minZ && pos.method_10260() <= maxZ;
    }

    public String boundsText() {
        return world + " [" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
