/*
 * Drives the /oreregen region, ore, list and here commands through the test server and checks both
 * the chat replies and the saved regions and pending files. The mine helper finds the respawn time
 * a break was given by reading the pending file, which lets the tests check which of per-ore,
 * region and config times takes precedence. Region names are matched without regard to case, as
 * the create MINE and info a calls show.
 */
package com.dradavan.oreregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class RegionCommandsTest extends ServerTestBase {
    /**
     * Places the ore, mines it with a pickaxe and returns the pending entry's wait in seconds.
     */
    private long mine(String ore, class_2338 at) throws Exception {
        holdPickaxe();
        world.method_8652(at, OreRegenUtil.blockFromId(ore, null).method_9564(), 3);
        // Taken before the break so that the rounding below absorbs the milliseconds the break
        // takes; for example, a ready time 179.97 seconds after this rounds to 180.
        long before = System.currentTimeMillis();
        SERVER.breakBlock(at);
        // The pending file is read right after this reload, and the tests rely on it holding the
        // new entry by then.
        run("/oreregen reload");
        for (JsonElement entry : JsonParser.parseString(file("void-ore-regen-pending.json")).getAsJsonObject().getAsJsonArray("pending")) {
            if (entry.getAsJsonObject().get("pos").getAsLong() == at.method_10063()) {
                return Math.round((entry.getAsJsonObject().get("readyAtEpochMillis").getAsLong() - before) / 1000.0);
            }
        }
        // -1 means no entry for this position, as after a vanilla break.
        return -1;
    }

    @Test
    void createSavesTheSelectionAndRefusesBadInput() throws Exception {
        // Neither corner has been set yet.
        assertEquals(List.of("[chat] Set both corners first with /oreregen pos1 and /oreregen pos2."), run("/oreregen region create mine"));
        run("/oreregen pos1");
        player.pos = pos(-3, 60, 5);
        run("/oreregen pos2");
        // pos1 came from the starting position 0 64 0; with pos2 at -3 60 5, the bounds become the
        // per-axis minimum and maximum, [-3, 60, 0] to [0, 64, 5].
        assertEquals(List.of("[chat] Created ore regen region 'mine' with 30s respawn. minecraft:overworld [-3, 60, 0] -> [0, 64, 5]"), run("/oreregen region create mine 30"));
        assertTrue(file("void-ore-regen-regions.json").contains("\"minX\": -3"));
        assertEquals(List.of("[chat] A region named 'MINE' already exists."), run("/oreregen region create MINE"));
        // The reply is the argument parser's own message for a time below 1.
        assertEquals(List.of("[chat] Integer must not be less than 1, found 0"), run("/oreregen region create other 0"));

        // Per the reply, the second world is the nether, while the selection was made in the
        // overworld.
        player.world = SERVER.worlds.get(1);
        assertEquals(List.of("[chat] Both positions must be in your current dimension. Current: minecraft:the_nether, selection: minecraft:overworld."), run("/oreregen region create other"));
    }

    @Test
    void listHereAndInfo() {
        region("b", 10, 60, 10, 12, 62, 12, "");
        region("A", 0, 60, 0, 3, 66, 3, "45");
        // Regions are listed by name regardless of case, and one with no time of its own shows
        // per-ore/global.
        assertEquals(List.of("[chat] Ore regen regions:",
                "[chat] - A | enabled | 45s | minecraft:overworld [0, 60, 0] -> [3, 66, 3]",
                "[chat] - b | enabled | per-ore/global | minecraft:overworld [10, 60, 10] -> [12, 62, 12]"), run("/oreregen list"));
        // The player at 0 64 0 is inside A and not inside b.
        assertEquals(List.of("[chat] You are inside region 'A' | enabled | 45s."), run("/oreregen here"));
        player.pos = pos(50, 64, 50);
        assertEquals(List.of("[chat] You are not inside an ore regen region."), run("/oreregen here"));
        List<String> info = run("/oreregen region info a");
        assertEquals("[chat] Region 'A':", info.get(0));
        assertTrue(info.contains("[chat] - ore list: global config"), info.toString());
        assertEquals(List.of("[chat] No region named 'zzz' exists."), run("/oreregen region info zzz"));
    }

    @Test
    void removeDropsTheRegionButKeepsPending() throws Exception {
        region("mine", 0, 60, 0, 3, 66, 3, "");
        mine("minecraft:coal_ore", pos(1, 64, 1));
        // Removing the region leaves the entry made by the earlier break in the queue.
        assertEquals(List.of("[chat] Removed region 'mine'. Pending ores are not cleared automatically."), run("/oreregen region remove mine"));
        assertFalse(file("void-ore-regen-regions.json").contains("mine"));
        assertEquals(List.of("[chat] No ore regen regions exist yet."), run("/oreregen list"));
        assertEquals(List.of("[chat] Pending ores: 1 (ready now: 0)."), run("/oreregen pending count"));
    }

    @Test
    void aDisabledRegionHoldsNothing() throws Exception {
        region("mine", 0, 60, 0, 3, 66, 3, "");
        // The upper-case name still finds "mine".
        assertEquals(List.of("[chat] Disabled region 'mine'."), run("/oreregen region disable MINE"));
        assertTrue(file("void-ore-regen-regions.json").contains("\"enabled\": false"));
        holdPickaxe();
        world.method_8652(pos(1, 64, 1), OreRegenUtil.blockFromId("minecraft:coal_ore", null).method_9564(), 3);
        assertTrue(SERVER.breakBlock(pos(1, 64, 1)));
        // A disabled region does not handle the break: it is vanilla, and the coal drops in the
        // world.
        assertEquals(List.of("[drop] 1 minecraft:coal at 1 64 1"), world.events);
    }

    @Test
    void aRegionsTimeComesAheadOfTheConfigUntilCleared() throws Exception {
        region("mine", 0, 60, 0, 3, 66, 3, "");
        // With no region time, coal gets the config's 180 seconds.
        assertEquals(180, mine("minecraft:coal_ore", pos(1, 64, 1)));
        run("/oreregen region settime mine 77");
        assertEquals(77, mine("minecraft:coal_ore", pos(1, 64, 2)));
        run("/oreregen region cleartime mine");
        assertEquals(180, mine("minecraft:coal_ore", pos(1, 64, 3)));
    }

    @Test
    void aPerOreTimeComesAheadOfTheRegionsUntilCleared() throws Exception {
        region("mine", 0, 60, 0, 3, 66, 3, "77");
        // The per-ore time of 9 for coal beats the region's 77 seconds.
        assertEquals(List.of("[chat] Set minecraft:coal_ore respawn in region 'mine' to 9 seconds."), run("/oreregen ore settime mine minecraft:coal_ore 9"));
        assertEquals(9, mine("minecraft:coal_ore", pos(1, 64, 1)));
        // Iron has no per-ore time here, so it gets the region's 77.
        assertEquals(77, mine("minecraft:iron_ore", pos(1, 64, 2)));
        run("/oreregen ore cleartime mine minecraft:coal_ore");
        // Once the per-ore time is cleared, coal falls back to the region's 77.
        assertEquals(77, mine("minecraft:coal_ore", pos(1, 64, 3)));
    }

    @Test
    void regionPlaceholderIsUsedUntilCleared() throws Exception {
        region("mine", 0, 60, 0, 3, 66, 3, "");
        run("/oreregen region setplaceholder mine minecraft:stone");
        mine("minecraft:coal_ore", pos(1, 64, 1));
        // The mined spot holds the region's placeholder instead of the default.
        assertEquals(class_2246.field_10340, world.method_8320(pos(1, 64, 1)).method_26204());
        run("/oreregen region clearplaceholder mine");
        mine("minecraft:coal_ore", pos(2, 64, 1));
        // Once cleared, the next mined spot gets the default placeholder again.
        assertEquals(class_2246.field_9987, world.method_8320(pos(2, 64, 1)).method_26204());
    }

    @Test
    void aRegionsOwnOreListReplacesTheConfigs() throws Exception {
        region("mine", 0, 60, 0, 3, 66, 3, "");
        assertEquals(List.of("[chat] Added #minecraft:diamond_ores to region 'mine'."), run("/oreregen ore add mine #minecraft:diamond_ores"));
        run("/oreregen ore add mine minecraft:stone");
        assertEquals(List.of("[chat] Region 'mine' ore list: #minecraft:diamond_ores, minecraft:stone"), run("/oreregen ore list mine"));
        // Deepslate diamond ore is handled through the tag, and stone because it is listed.
        mine("minecraft:deepslate_diamond_ore", pos(1, 64, 1));
        mine("minecraft:stone", pos(1, 64, 2));
        holdPickaxe();
        world.method_8652(pos(1, 64, 3), OreRegenUtil.blockFromId("minecraft:coal_ore", null).method_9564(), 3);
        // Coal is not on the region's own list, so breaking it here is vanilla even though the
        // config covers coal.
        assertTrue(SERVER.breakBlock(pos(1, 64, 3)));
        // Only the deepslate diamond and stone breaks left entries.
        assertEquals(List.of("[chat] Pending ores: 2 (ready now: 0)."), run("/oreregen pending count"));

        run("/oreregen ore remove mine minecraft:stone");
        assertEquals(List.of("[chat] Region 'mine' ore list: #minecraft:diamond_ores"), run("/oreregen ore list mine"));
        run("/oreregen ore clear mine");
        assertEquals(List.of("[chat] Region 'mine' uses global config ore list."), run("/oreregen ore list mine"));
        // The vanilla break left air, so the coal is placed again.
        world.method_8652(pos(1, 64, 3), OreRegenUtil.blockFromId("minecraft:coal_ore", null).method_9564(), 3);
        // With its own list cleared, the region uses the config's list, so coal is now handled.
        assertFalse(SERVER.breakBlock(pos(1, 64, 3)));
    }
}
