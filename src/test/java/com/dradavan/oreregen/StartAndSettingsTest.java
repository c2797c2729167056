package com.dradavan.oreregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartAndSettingsTest extends ServerTestBase {
    @Test
    void startWritesTheFilesAndRegistersEverything() throws Exception {
        assertTrue(file("void-ore-regen.json").contains("\"Diamond Ore\""));
        assertTrue(file("void-ore-regen-regions.json").contains("\"regions\""));
        assertTrue(file("void-ore-regen-pending.json").contains("\"pending\""));
        for (String root : List.of("oreregen", "oregen", "voregen")) {
            assertEquals("[chat] Void Ore Regen status:", run("/" + root + " status").get(0));
        }
    }

    @Test
    void statusShowsTheLiveStateAndNeedsThePermissionLevel() throws Exception {
        region("mine", 0, 60, 0, 3, 66, 3, "");
        List<String> status = run("/oreregen status");
        assertTrue(status.contains("[chat] - regions: 1"), status.toString());
        assertTrue(status.contains("[chat] - pending: 0 (ready now: 0)"), status.toString());

        player.permissionLevel = 1;
        assertEquals(List.of("[chat] Unknown or incomplete command: oreregen status"), run("/oreregen status"));
        player.permissionLevel = 4;
        config("{\"commandPermissionLevel\": 1}");
        player.permissionLevel = 1;
        assertEquals("[chat] Void Ore Regen status:", run("/oreregen status").get(0));
    }

    @Test
    void disableIsSavedAndMakesMiningVanilla() throws Exception {
        region("mine", 0, 60, 0, 3, 66, 3, "");
        holdPickaxe();
        assertEquals(List.of("[chat] Void Ore Regen disabled."), run("/oreregen disable"));
        assertTrue(file("void-ore-regen.json").contains("\"enabled\": false"));
        world.method_8652(pos(1, 64, 1), OreRegenUtil.blockFromId("minecraft:diamond_ore", null).method_9564(), 3);
        assertTrue(SERVER.breakBlock(pos(1, 64, 1)));
        assertEquals(List.of("[drop] 1 minecraft:diamond at 1 64 1"), world.events);

        run("/oreregen enable");
        assertTrue(file("void-ore-regen.json").contains("\"enabled\": true"));
    }

    @Test
    void reloadMakesEditedFilesLiveAndKeepsPending() throws Exception {
        region("mine", 0, 60, 0, 3, 66, 3, "");
        holdPickaxe();
        world.method_8652(pos(1, 64, 1), OreRegenUtil.blockFromId("minecraft:diamond_ore", null).method_9564(), 3);
        SERVER.breakBlock(pos(1, 64, 1));

        java.nio.file.Files.writeString(DIR.resolve("void-ore-regen-regions.json"), "{\"regions\": []}");
        config("{\"defaultRespawnSeconds\": 42, \"messages\": {\"reloaded\": \"Fresh.\"}}");
        assertEquals(List.of("[chat] Fresh."), run("/oreregen reload"));
        List<String> status = run("/oreregen status");
        assertTrue(status.contains("[chat] - defaultRespawnSeconds: 42"), status.toString());
        assertTrue(status.contains("[chat] - pending: 1 (ready now: 0)"), status.toString());
        assertTrue(status.contains("[chat] - regions: 0"), status.toString());
    }
}
