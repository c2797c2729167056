/*
 * Tests the region selection tool and the pos and selection commands through the test server: how
 * the tool is given and recognized, how clicks set corners, and how the selection box is drawn
 * with particles that the test world counts. A left-click with the tool sets pos1 and leaves the
 * block in place, and a right-click sets pos2. A box with sides of a, b and c blocks draws a+1,
 * b+1 and c+1 particles on each of its four edges along each axis.
 */
package com.dradavan.oreregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class SelectionTest extends ServerTestBase {
    @Test
    void toolAndWandGiveTheMarkedPickaxeOrThrowItWhenFull() throws Exception {
        assertEquals(List.of("[chat] Given selection tool: Ore Regen Selector. Left-click a block for pos1, right-click a block for pos2."), run("/oreregen tool"));
        class_1799 tool = player.inventory.method_5438(0);
        assertTrue(tool.method_31574(class_1802.field_8377));
        assertEquals("Ore Regen Selector", tool.method_7964().getString());
        assertEquals(Boolean.TRUE, tool.method_57824(class_9334.field_49641));
        // The tool lands in slot 0 with its name and two extra components set, and both are
        // checked here.
        assertNotNull(tool.method_57824(class_9334.field_49628));

        for (int i = 0; i < 36; i++) {
            // Thirty-six slots filled leave no room for another tool.
            player.inventory.setStack(i, new class_1799(class_1802.field_8377));
        }
        run("/oreregen wand");
        assertEquals(1, world.events.size());
        // With no room, the wand command throws the tool as one drop at the player's position, 0
        // 64 0.
        assertTrue(world.events.get(0).endsWith("named Ore Regen Selector at 0 64 0"), world.events.toString());

        config("{\"selectionToolEnabled\": false}");
        assertEquals(List.of("[chat] The ore regen selection tool is disabled in the config."), run("/oreregen tool"));
    }

    @Test
    void toolClicksSetCornersAndTheBoxIsRedrawnWhileHeld() {
        run("/oreregen tool");
        world.method_8652(pos(1, 64, 1), class_2246.field_10340.method_9564(), 3);
        // The left-click is intercepted: it returns false and the stone stays.
        assertFalse(SERVER.breakBlock(pos(1, 64, 1)));
        assertEquals(List.of("[action bar] Ore regen position 1 set to 1 64 1 in minecraft:overworld."), player.messages);
        assertEquals(class_2246.field_10340, world.method_8320(pos(1, 64, 1)).method_26204());
        player.messages.clear();
        SERVER.useBlock(pos(3, 66, 3));
        assertEquals(List.of("[action bar] Ore regen position 2 set to 3 66 3 in minecraft:overworld."), player.messages);

        world.resetParticles();
        for (int i = 0; i < 20; i++) {
            SERVER.tick();
        }
        // Three blocks a side, so each of the twelve edges gets 4 particles.
        assertEquals(48, world.particles);

        // Slot 1 is empty, so the player is no longer holding the tool and nothing is drawn.
        player.inventory.selectedSlot = 1;
        world.resetParticles();
        for (int i = 0; i < 20; i++) {
            SERVER.tick();
        }
        assertEquals(0, world.particles);
    }

    @Test
    void aRenamedDiamondPickaxeCountsOnlyWhileAllowed() throws Exception {
        class_1799 named = new class_1799(class_1802.field_8377);
        named.method_57379(class_9334.field_49631, class_2561.method_43470("Ore Regen Selector"));
        player.inventory.setStack(0, named);
        SERVER.useBlock(pos(2, 64, 2));
        // A plain diamond pickaxe named Ore Regen Selector, without the tool's other components,
        // still works as the tool by default.
        assertEquals(List.of("[action bar] Ore regen position 2 set to 2 64 2 in minecraft:overworld."), player.messages);

        config("{\"selectionToolAllowNamedDiamondPickaxe\": false}");
        player.messages.clear();
        SERVER.useBlock(pos(2, 64, 2));
        // With the named pickaxe disallowed, the click sets nothing and sends no message.
        assertEquals(List.of(), player.messages);
    }

    @Test
    void posCommandsSelectionShowAndClear() {
        assertEquals(List.of("[chat] No complete selection. Set pos1 and pos2 first."), run("/oreregen selection show"));
        run("/oreregen pos1");
        player.pos = pos(2, 65, 2);
        assertEquals(List.of("[chat] Position 2 set to 2 65 2 in minecraft:overworld."), run("/oreregen pos2"));
        world.resetParticles();
        assertEquals(List.of("[chat] Displayed current ore regen selection box."), run("/oreregen selection show"));
        // The corners 0 64 0 and 2 65 2 give sides of 3, 2 and 3 blocks, so 4·4 + 4·3 + 4·4 = 44
        // particles.
        assertEquals(44, world.particles);

        player.world = SERVER.worlds.get(1);
        // The box is only shown in the world the selection was made in.
        assertEquals(List.of("[chat] Your selection is in minecraft:overworld, but you are currently in minecraft:the_nether."), run("/oreregen selection show"));
        // Clearing works from the nether, and the check back in the overworld shows that it took
        // effect.
        run("/oreregen selection clear");
        player.world = world;
        assertEquals(List.of("[chat] No complete selection. Set pos1 and pos2 first."), run("/oreregen selection show"));
    }

    @Test
    void cornersInTwoWorldsMakeNoSelection() {
        run("/oreregen pos1");
        player.world = SERVER.worlds.get(1);
        run("/oreregen pos2");
        // Corners in two different worlds are not a complete selection.
        assertEquals(List.of("[chat] Set both corners first with /oreregen pos1 and /oreregen pos2."), run("/oreregen region create split"));
    }

    @Test
    void theEdgesShareOneParticleBudget() throws Exception {
        config("{\"selectionBoxMaxParticles\": 10}");
        run("/oreregen pos1");
        player.pos = pos(20, 80, 20);
        world.resetParticles();
        run("/oreregen pos2");
        // The box from 0 64 0 to 20 80 20 would need 4·22 + 4·18 + 4·22 = 248 particles, but all
        // twelve edges together are held to the limit of 10.
        assertEquals(10, world.particles);
    }
}
