/*
 * Exercises block breaking through the shared test server against one diamond ore inside a region
 * named "mine", which is set up before each test. Each test sets config JSON, breaks the ore with
 * SERVER.breakBlock and checks the return value, the inventory, the world's event log, the
 * player's messages and the block left at the ore position. In these tests, false plus bedrock at
 * the ore means the break was handled and a regeneration is pending, while true plus air means an
 * ordinary vanilla break. Tests that break twice clear the pending queue and put the ore back
 * between breaks, so the second break starts from an ore and not from a placeholder.
 */
package com.dradavan.oreregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MiningTest extends ServerTestBase {
    /**
     * Lies inside the region box x 0..3, y 60..66, z 0..3 created in setup, so breaks here fall
     * under that region's rules.
     */
    private final class_2338 ore = pos(1, 64, 1);

    @BeforeEach
    void regionWithADiamondOre() {
        // The empty last argument gives the region no respawn time of its own, so the config's
        // time applies; the mined message below shows 600s for diamond.
        region("mine", 0, 60, 0, 3, 66, 3, "");
        // A handled break leaves a placeholder, so tests that break again put the ore back with
        // this same call.
        world.method_8652(ore, OreRegenUtil.blockFromId("minecraft:diamond_ore", null).method_9564(), 3);
        // The pickaxe ends up in slot 0, which the tests check for damage and select again after
        // switching to the empty slot 1.
        holdPickaxe();
    }

    /**
     * Compares by block id string so assertions read as plain ids such as "minecraft:bedrock".
     */
    private String blockAtOre() {
        return OreRegenUtil.blockId(world.method_8320(ore));
    }

    private void fillInventoryWithStone() {
        // Fills slots 1 to 35 and leaves slot 0 for the pickaxe; with 36 slots there is then no
        // empty slot, so a drop fits only on a matching stack that has room.
        for (int i = 1; i < 36; i++) {
            class_1799 stone = new class_1799(OreRegenUtil.blockFromId("minecraft:stone", null).method_8389());
            // A full stack of 64 means nothing can merge into these slots.
            stone.method_7939(64);
            player.inventory.setStack(i, stone);
        }
    }

    @Test
    void miningGivesTheLootAndLeavesAPendingPlaceholder() throws Exception {
        // Turns on the mined notice, which is what sends the action-bar message checked below.
        config("{\"notifyOnOreMined\": true}");
        // false means the mod took over the break instead of letting it happen the vanilla way.
        assertFalse(SERVER.breakBlock(ore));
        // Drops go straight to the inventory by default, into slot 1, the first slot free beside
        // the pickaxe.
        assertEquals("1 minecraft:diamond", player.inventory.method_5438(1).toString());
        assertEquals(1, player.inventory.method_5438(0).getDamage());
        // Three experience points are given at the ore's own position.
        assertEquals(List.of("[xp] 3 at 1 64 1"), world.events);
        assertEquals(List.of("[action bar] Mined Diamond Ore. Respawns in 600s."), player.messages);
        // The ore is swapped for the default placeholder, bedrock.
        assertEquals("minecraft:bedrock", blockAtOre());
        // The new entry counts as pending but not ready, because its 600s wait has not passed.
        assertEquals(List.of("[chat] Pending ores: 1 (ready now: 0)."), run("/oreregen pending count"));
    }

    @Test
    void thePendingPlaceholderCannotBeBroken() {
        SERVER.breakBlock(ore);
        // Breaking the placeholder is refused too, so a player cannot clear it before the ore
        // returns.
        assertFalse(SERVER.breakBlock(ore));
        assertEquals("minecraft:bedrock", blockAtOre());
    }

    @Test
    void aWrongToolOrAFullInventoryCancelsAndLeavesTheOre() throws Exception {
        // Slot 1 is empty here, so this break is made without a pickaxe.
        player.inventory.selectedSlot = 1;
        assertFalse(SERVER.breakBlock(ore));
        assertEquals(List.of("[action bar] You need the correct tool to mine Diamond Ore."), player.messages);
        assertEquals("minecraft:diamond_ore", blockAtOre());

        // Back to the pickaxe, so that only the full inventory can stop the next break.
        player.inventory.selectedSlot = 0;
        player.messages.clear();
        config("{\"cancelWhenInventoryFull\": true}");
        fillInventoryWithStone();
        assertFalse(SERVER.breakBlock(ore));
        assertEquals(List.of("[action bar] Your inventory is full."), player.messages);
        assertEquals("minecraft:diamond_ore", blockAtOre());
        // A cancelled break costs the tool no durability.
        assertEquals(0, player.inventory.method_5438(0).getDamage());

        // A matching stack with room is topped up, so the drop fits.
        class_1799 diamonds = new class_1799(class_1802.byId("minecraft:diamond"));
        // 63 leaves room for exactly one diamond, the size of the drop; the stack replaces the
        // stone in slot 35.
        diamonds.method_7939(63);
        player.inventory.setStack(35, diamonds);
        SERVER.breakBlock(ore);
        // The drop topped 63 up to 64 instead of being refused.
        assertEquals(64, player.inventory.method_5438(35).method_7947());
        assertEquals("minecraft:bedrock", blockAtOre());
    }

    @Test
    void overflowIsThrownOrDestroyedAsConfigured() throws Exception {
        // cancelWhenInventoryFull is not set here, so the break still goes ahead with no room for
        // the drop.
        fillInventoryWithStone();
        SERVER.breakBlock(ore);
        // The diamond that does not fit is thrown at the player's position, 0 64 0, while the
        // experience stays at the ore.
        assertEquals(List.of("[drop] 1 minecraft:diamond at 0 64 0", "[xp] 3 at 1 64 1"), world.events);

        // Empties the queue so the second break at the same position does not start with an
        // earlier entry.
        run("/oreregen pending clear");
        world.events.clear();
        // With overflowToWorld off and destroyOverflowItems on, the diamond that does not fit is
        // neither thrown nor kept.
        config("{\"overflowToWorld\": false, \"destroyOverflowItems\": true}");
        world.method_8652(ore, OreRegenUtil.blockFromId("minecraft:diamond_ore", null).method_9564(), 3);
        SERVER.breakBlock(ore);
        // Only the experience event is left; the diamond is gone.
        assertEquals(List.of("[xp] 3 at 1 64 1"), world.events);
    }

    @Test
    void dropsExperienceAndToolDamageFollowTheSettings() throws Exception {
        // Four settings off at once: drops go to the world, the block drops itself instead of
        // loot-table output, the tool takes no damage and no experience is given.
        config("{\"directDropsToInventory\": false, \"useVanillaLootTables\": false, \"damageTools\": false, \"dropExperience\": false}");
        SERVER.breakBlock(ore);
        // The drop is the ore block itself at the ore position, and no experience event follows
        // it.
        assertEquals(List.of("[drop] 1 minecraft:diamond_ore at 1 64 1"), world.events);
        assertEquals(0, player.inventory.method_5438(0).getDamage());

        run("/oreregen pending clear");
        world.events.clear();
        config("{\"allowCreativeMining\": true}");
        player.creative = true;
        world.method_8652(ore, OreRegenUtil.blockFromId("minecraft:diamond_ore", null).method_9564(), 3);
        // In creative, with allowCreativeMining on, the break is still handled: it leaves a
        // placeholder but gives no drops, experience or tool damage.
        assertFalse(SERVER.breakBlock(ore));
        assertEquals(List.of(), world.events);
        assertEquals(0, player.inventory.method_5438(0).getDamage());
        assertEquals("minecraft:bedrock", blockAtOre());
    }

    @Test
    void breaksOutsideTheRulesAreVanilla() throws Exception {
        // Each setting alone must make the break vanilla: the overworld is disabled, y 64 is above
        // maxY 10, diamond ore is turned off, or a region is required and the only one is removed.
        for (String settings : List.of("{\"disabledWorlds\": [\"minecraft:overworld\"]}", "{\"maxY\": 10}",
                "{\"perOreSettings\": {\"minecraft:diamond_ore\": {\"enabled\": false}}}", "{\"requireRegion\": true}")) {
            config(settings);
            // Removing the region lasts after this case, which is why the loop ends with it and
            // the region is created again after the loop.
            if (settings.contains("requireRegion")) {
                run("/oreregen region remove mine");
            }
            world.method_8652(ore, OreRegenUtil.blockFromId("minecraft:diamond_ore", null).method_9564(), 3);
            // The settings string is the failure message, so a failure shows which case broke.
            assertTrue(SERVER.breakBlock(ore), settings);
            // A vanilla break leaves air, not a placeholder.
            assertEquals("minecraft:air", blockAtOre());
        }
        config("{}");
        region("mine", 0, 60, 0, 3, 66, 3, "");
        player.creative = true;
        world.method_8652(ore, OreRegenUtil.blockFromId("minecraft:diamond_ore", null).method_9564(), 3);
        // Creative without allowCreativeMining is a vanilla break.
        assertTrue(SERVER.breakBlock(ore));

        // Without requireRegion, a configured ore outside every region is still regenerated.
        player.creative = false;
        config("{\"requireRegion\": false}");
        // x 9 and z 9 are outside the region box of 0..3.
        world.method_8652(pos(9, 64, 9), OreRegenUtil.blockFromId("minecraft:coal_ore", null).method_9564(), 3);
        assertFalse(SERVER.breakBlock(pos(9, 64, 9)));
        // The coal ore was replaced by a placeholder, not by air, so the break was handled with no
        // region.
        assertEquals(class_2246.field_9987, world.method_8320(pos(9, 64, 9)).method_26204());
    }
}
