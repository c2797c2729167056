/*
 * Checks the mod's start-up and its settings commands. One test starts a separate process on an
 * empty folder and reads its output and files. The others drive the shared server through
 * ServerTestBase, whose per-test cleanup resets the files, the player and the world events. Those
 * tests cover how live state, the permission setting, the saved enabled flag and a reload of
 * edited files show up in command replies, drops and files.
 */
package com.dradavan.oreregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartAndSettingsTest extends ServerTestBase {
    /**
     * Starts a new server on an empty config folder and looks at the files before any command
     * runs, since commands and the stop write them too.
     */
    @Test
    void startWritesTheFilesAndRegistersEverything() throws Exception {
        // A new empty folder, so the process can load nothing and must write every default file
        // itself.
        Path dir = Files.createTempDirectory("start");
        Process process = RestartTest.start(dir);
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<>();
        // Collects only the start-up output; the loop also ends if the stream closes before the
        // started line appears.
        for (String line = out.readLine(); line != null && !line.startsWith("[server] Started."); line = out.readLine()) {
            lines.add(line);
        }
        // Zero of both, because the folder held no regions or pending files.
        assertTrue(lines.contains("[VoidOreRegen] Loaded 0 regions and 0 pending ores."), lines.toString());
        String config = Files.readString(dir.resolve("void-ore-regen.json"));
        // Matches the exact pretty-printed text, including indentation and newlines, so a change
        // in field order or layout fails here.
        assertTrue(config.contains("\"respawnSeconds\": 1200,\n      \"placeholderBlock\": \"\",\n      \"displayName\": \"Ancient Debris\""), config);
        assertTrue(Files.readString(dir.resolve("void-ore-regen-regions.json")).contains("\"regions\": []"));
        assertTrue(Files.readString(dir.resolve("void-ore-regen-pending.json")).contains("\"pending\": []"));

        // The same status command under each of the three root names, so each must be registered.
        process.getOutputStream().write("/oreregen status\n/oregen status\n/voregen status\n".getBytes(StandardCharsets.UTF_8));
        // Closing the input ends the commands sent, and lines() below reads until the output ends.
        process.getOutputStream().close();
        out.lines().forEach(lines::add);
        // Exactly three headers: one per name, so none of the roots is missing or runs twice.
        assertEquals(3, lines.stream().filter("[chat] Void Ore Regen status:"::equals).count(), lines.toString());
    }

    @Test
    void statusShowsTheLiveStateAndNeedsThePermissionLevel() throws Exception {
        // The empty seconds argument is trimmed away, so the region is created without its own
        // respawn time.
        region("mine", 0, 60, 0, 3, 66, 3, "");
        List<String> status = run("/oreregen status");
        assertTrue(status.contains("[chat] - regions: 1"), status.toString());
        assertTrue(status.contains("[chat] - pending: 0 (ready now: 0)"), status.toString());

        player.permissionLevel = 1;
        // Level 1 is below the default requirement, so the command node is filtered out and the
        // line reads as unknown.
        assertEquals(List.of("[chat] Unknown or incomplete command: oreregen status"), run("/oreregen status"));
        // Back to 4 first, because config() runs reload as this player.
        player.permissionLevel = 4;
        config("{\"commandPermissionLevel\": 1}");
        player.permissionLevel = 1;
        // With the configured level lowered to 1, the same level-1 player now gets the status
        // header.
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
        // Only the plain drop appears, and no other event, because cleanState cleared the world
        // events before the test.
        assertEquals(List.of("[drop] 1 minecraft:diamond at 1 64 1"), world.events);

        run("/oreregen enable");
        assertTrue(file("void-ore-regen.json").contains("\"enabled\": true"));
    }

    @Test
    void reloadMakesEditedFilesLiveAndKeepsPending() throws Exception {
        region("mine", 0, 60, 0, 3, 66, 3, "");
        holdPickaxe();
        world.method_8652(pos(1, 64, 1), OreRegenUtil.blockFromId("minecraft:diamond_ore", null).method_9564(), 3);
        // Breaking an ore inside the region with a pickaxe leaves one pending ore, which the
        // status below still counts.
        SERVER.breakBlock(pos(1, 64, 1));

        Files.writeString(DIR.resolve("void-ore-regen-regions.json"), "{\"regions\": []}");
        // config() already reloads once, so the reload below is the second, and its reply shows
        // the custom message.
        config("{\"defaultRespawnSeconds\": 42, \"messages\": {\"reloaded\": \"Fresh.\"}}");
        assertEquals(List.of("[chat] Fresh."), run("/oreregen reload"));
        List<String> status = run("/oreregen status");
        assertTrue(status.contains("[chat] - defaultRespawnSeconds: 42"), status.toString());
        // The pending ore outlives both the reload and the loss of its region.
        assertTrue(status.contains("[chat] - pending: 1 (ready now: 0)"), status.toString());
        assertTrue(status.contains("[chat] - regions: 0"), status.toString());

        // A regions file that fails to parse gives no regions, and is kept for the owner to mend.
        Files.writeString(DIR.resolve("void-ore-regen-regions.json"), "{\"regions\": [");
        run("/oreregen reload");
        assertEquals("{\"regions\": [", file("void-ore-regen-regions.json"));
    }
}
