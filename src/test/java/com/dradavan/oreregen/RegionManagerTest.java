/*
 * Loads RegionManager from JSON written to a temporary file and checks both the repairs made on
 * load and the choice of region for a position and block. No server is used: regionAt is given a
 * world built from its name alone and a fresh config.
 */
package com.dradavan.oreregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class RegionManagerTest {
    private static RegionManager load(String json) throws Exception {
        Path file = Files.createTempDirectory("regions").resolve("regions.json");
        Files.writeString(file, json);
        return RegionManager.load(file);
    }

    @Test
    void loadDropsBrokenRegionsSwapsBoundsAndSortsByName() throws Exception {
        // The input has region b with its X bounds swapped and a zero coal time, one region with
        // no name, one with no world, and A with null oreBlocks.
        RegionManager regions = load("{\"regions\": [{\"name\": \"b\", \"world\": \"minecraft:overworld\", \"minX\": 10, \"maxX\": 2,"
                + " \"respawnSecondsByBlock\": {\"minecraft:coal_ore\": 0, \"minecraft:iron_ore\": 5}},"
                + " {\"world\": \"minecraft:overworld\"}, {\"name\": \"x\"}, {\"name\": \"A\", \"world\": \"minecraft:overworld\", \"oreBlocks\": null}]}");
        // The nameless and worldless regions are dropped, and the rest are sorted by name
        // regardless of case, A before b.
        assertEquals(List.of("A", "b"), regions.regions().stream().map(r -> r.name).toList());
        RegenRegion b = regions.regions().get(1);
        assertEquals(2, b.minX);
        assertEquals(10, b.maxX);
        // The zero time for coal is removed, and iron's 5 is kept.
        assertEquals(List.of("minecraft:iron_ore"), List.copyOf(b.respawnSecondsByBlock.keySet()));
        // Null oreBlocks becomes an empty list.
        assertEquals(List.of(), regions.regions().get(0).oreBlocks);
    }

    @Test
    void theFirstRegionInNameOrderThatAcceptsTheBlockWins() throws Exception {
        // Both regions cover position 1 1 1, and only a has its own ore list, which holds just
        // stone.
        RegionManager regions = load("{\"regions\": [{\"name\": \"b\", \"world\": \"minecraft:overworld\", \"maxX\": 5, \"maxY\": 5, \"maxZ\": 5},"
                + " {\"name\": \"a\", \"world\": \"minecraft:overworld\", \"maxX\": 5, \"maxY\": 5, \"maxZ\": 5, \"oreBlocks\": [\"minecraft:stone\"]}]}");
        class_3218 world = new class_3218("minecraft:overworld");
        OreRegenConfig config = new OreRegenConfig();
        class_2338 pos = new class_2338(1, 1, 1);
        // a comes first in name order and its list accepts stone.
        assertEquals("a", regions.regionAt(world, pos, OreRegenUtil.blockFromId("minecraft:stone", null).method_9564(), config).get().name);
        // a's list does not accept coal, so the lookup goes on to b, which uses the config's list.
        assertEquals("b", regions.regionAt(world, pos, OreRegenUtil.blockFromId("minecraft:coal_ore", null).method_9564(), config).get().name);
        // Neither list accepts bedrock, so no region is found.
        assertTrue(regions.regionAt(world, pos, OreRegenUtil.blockFromId("minecraft:bedrock", null).method_9564(), config).isEmpty());
    }
}
