/*
 * Tests how pending ores turn back into ores. The first two tests go through the test server's
 * mining and commands. The rest build a PendingOreManager from a JSON file of hand-made entries
 * and call tick with a local OreRegenConfig, so each tick's effect on the queue size and on the
 * blocks can be checked directly. readyAt 1L is long past, so such an entry is ready at once, and
 * an entry with readyAt Long.MAX_VALUE is never ready.
 */
package com.dradavan.oreregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class RegenerationTest extends ServerTestBase {
    private final class_2338 ore = pos(1, 64, 1);
    /**
     * A fresh config used only by the direct tick calls; it does not affect the server's own
     * config.
     */
    private final OreRegenConfig config = new OreRegenConfig();

    private void place(class_2338 at, String id) {
        world.method_8652(at, OreRegenUtil.blockFromId(id, null).method_9564(), 3);
    }

    private static PendingOre entry(String world, class_2338 at, String block, long readyAt) {
        // Stores the position packed as a long, the form the pending file keeps under "pos", and
        // expects bedrock as the placeholder, which is why the tests place bedrock first.
        return new PendingOre(world, at.method_10063(), block, "minecraft:bedrock", "mine", 1L, readyAt);
    }

    /**
     * A queue of its own, loaded from a file as the mod loads its queue at start.
     */
    private static PendingOreManager queue(PendingOre... entries) throws Exception {
        Path file = Files.createTempDirectory("pending").resolve("pending.json");
        // Wraps the entries under the "pending" key, the shape the pending file has.
        Files.writeString(file, new Gson().toJson(Map.of("pending", List.of(entries))));
        return PendingOreManager.load(file);
    }

    @Test
    void aMinedOreGrowsBackWhenItsTimeIsUp() throws Exception {
        // The "1" gives the region a one-second respawn.
        region("mine", 0, 60, 0, 3, 66, 3, "1");
        holdPickaxe();
        place(ore, "minecraft:diamond_ore");
        SERVER.breakBlock(ore);
        // The check runs before each tick, so the file still shows an empty list after 19 ticks;
        // it holds the entry only after the 20th.
        for (int i = 0; i < 20; i++) {
            assertTrue(file("void-ore-regen-pending.json").contains("\"pending\": []"));
            SERVER.tick();
        }
        assertTrue(file("void-ore-regen-pending.json").contains("minecraft:diamond_ore"));
        // Twenty ticks run with almost no real time passing, so the one second is not up yet.
        assertEquals("minecraft:bedrock", OreRegenUtil.blockId(world.method_8320(ore)));
        // Readiness follows wall-clock time, so sleeping one second makes the entry ready for the
        // next tick.
        Thread.sleep(1000);
        SERVER.tick();
        assertEquals("minecraft:diamond_ore", OreRegenUtil.blockId(world.method_8320(ore)));
    }

    @Test
    void pendingCountAndClear() throws Exception {
        region("mine", 0, 60, 0, 3, 66, 3, "1");
        holdPickaxe();
        place(ore, "minecraft:coal_ore");
        SERVER.breakBlock(ore);
        // After this sleep the first coal entry, with its one-second respawn, is ready.
        Thread.sleep(1000);
        place(pos(1, 64, 2), "minecraft:coal_ore");
        // Clearing the region's time makes the second coal use the config's 180 seconds, so it is
        // pending but not ready: 2 pending, 1 ready.
        run("/oreregen region cleartime mine");
        SERVER.breakBlock(pos(1, 64, 2));
        assertEquals(List.of("[chat] Pending ores: 2 (ready now: 1)."), run("/oreregen pending count"));
        assertEquals(List.of("[chat] Cleared 2 pending ore entries. Existing placeholder blocks are not replaced by this command."), run("/oreregen pending clear"));
        assertTrue(file("void-ore-regen-pending.json").contains("\"pending\": []"));
        // Clearing the queue leaves the placeholder in the world.
        assertEquals("minecraft:bedrock", OreRegenUtil.blockId(world.method_8320(ore)));
    }

    @Test
    void atMostMaxRegensPerTickAndWaitingOrUnloadedEntriesStay() throws Exception {
        config.maxRegensPerTick = 2;
        for (int x = 20; x < 23; x++) {
            // Bedrock at x 20..22 matches the placeholder each entry expects.
            place(pos(x, 64, 0), "minecraft:bedrock");
        }
        // The entries are one in the end, one in the overworld that is never ready, and three
        // ready ones in the overworld.
        PendingOreManager queue = queue(entry("minecraft:the_end", pos(20, 64, 0), "minecraft:coal_ore", 1L),
                entry("minecraft:overworld", pos(20, 64, 1), "minecraft:coal_ore", Long.MAX_VALUE),
                entry("minecraft:overworld", pos(20, 64, 0), "minecraft:coal_ore", 1L),
                entry("minecraft:overworld", pos(21, 64, 0), "minecraft:coal_ore", 1L),
                entry("minecraft:overworld", pos(22, 64, 0), "minecraft:coal_ore", 1L));
        queue.tick(SERVER, config);
        // With a cap of 2, the first tick restores x 20 and x 21, leaving 3: the end entry, the
        // waiting one and x 22.
        assertEquals(3, queue.size());
        assertEquals("minecraft:bedrock", OreRegenUtil.blockId(world.method_8320(pos(22, 64, 0))));
        queue.tick(SERVER, config);
        assertEquals(2, queue.size());
        // The second tick restores x 22; the end entry and the waiting entry stay.
        assertEquals("minecraft:coal_ore", OreRegenUtil.blockId(world.method_8320(pos(22, 64, 0))));
    }

    @Test
    void aReplacedPlaceholderIsDiscardedOrPostponed() throws Exception {
        // Stone stands where the entry expects bedrock.
        place(pos(30, 64, 0), "minecraft:stone");
        PendingOreManager queue = queue(entry("minecraft:overworld", pos(30, 64, 0), "minecraft:coal_ore", 1L));
        config.discardPendingIfPlaceholderChanged = false;
        queue.tick(SERVER, config);
        assertEquals(1, queue.size());
        // With discarding off, the entry is kept but is no longer ready, so it is postponed
        // instead of restored.
        assertEquals(0, queue.readyCount());

        config.discardPendingIfPlaceholderChanged = true;
        queue = queue(entry("minecraft:overworld", pos(30, 64, 0), "minecraft:coal_ore", 1L));
        queue.tick(SERVER, config);
        // With discarding on, the entry is removed and the stone is left as it is.
        assertEquals(0, queue.size());
        assertEquals("minecraft:stone", OreRegenUtil.blockId(world.method_8320(pos(30, 64, 0))));
    }

    @Test
    void badBlockIdsAreDroppedOrRestoredAsStone() throws Exception {
        place(pos(40, 64, 0), "minecraft:bedrock");
        place(pos(41, 64, 0), "minecraft:bedrock");
        // One id is not a valid id at all, and the other is well formed but names no block.
        PendingOreManager queue = queue(entry("minecraft:overworld", pos(40, 64, 0), "Not An Id", 1L),
                entry("minecraft:overworld", pos(41, 64, 0), "minecraft:no_such_ore", 1L));
        queue.tick(SERVER, config);
        assertEquals(0, queue.size());
        // The malformed id is dropped and its placeholder is left in place.
        assertEquals("minecraft:bedrock", OreRegenUtil.blockId(world.method_8320(pos(40, 64, 0))));
        // The unknown block is dropped too, but stone is put back instead of the placeholder.
        assertEquals("minecraft:stone", OreRegenUtil.blockId(world.method_8320(pos(41, 64, 0))));
    }

    @Test
    void duplicateKeysCollapseToTheLaterEntry() throws Exception {
        place(pos(50, 64, 0), "minecraft:bedrock");
        // Both entries have the same world and position; the later one, iron with readyAt 1L,
        // replaces the coal.
        PendingOreManager queue = queue(entry("minecraft:overworld", pos(50, 64, 0), "minecraft:coal_ore", Long.MAX_VALUE),
                entry("minecraft:overworld", pos(50, 64, 0), "minecraft:iron_ore", 1L));
        assertEquals(1, queue.size());
        queue.tick(SERVER, config);
        // Only the later entry was kept, so the tick restores iron, not coal.
        assertEquals("minecraft:iron_ore", OreRegenUtil.blockId(world.method_8320(pos(50, 64, 0))));
    }
}
