/*
 * Checks OreRegenConfig on its own, without the test server. It covers the fallback order for
 * respawn times and placeholders, how load repairs out-of-range and null values and writes the
 * repaired file back, and how the world allow and deny lists combine. The load helper writes JSON
 * to a new temporary file and keeps that path in a static field, so a test can read back what load
 * wrote.
 */
package com.dradavan.oreregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class OreRegenConfigTest {
    private static final String COAL = "minecraft:coal_ore";

    /**
     * Holds the path from the last load call; a test that reads back the written file must call
     * load first.
     */
    private static Path file;

    private static OreRegenConfig load(String json) throws Exception {
        file = Files.createTempDirectory("config").resolve("config.json");
        Files.writeString(file, json);
        return OreRegenConfig.load(file);
    }

    @Test
    void nonPositiveRespawnTimesFallThrough() {
        OreRegenConfig config = new OreRegenConfig();
        RegenRegion region = new RegenRegion();
        region.respawnSeconds = 0;
        region.respawnSecondsByBlock.put(COAL, 0);
        // Zero at both the region's per-block level and its own level counts as unset, so the
        // lookup falls to the global 300 of a fresh config, which has no per-ore entry for coal.
        assertEquals(300, config.respawnSeconds(COAL, region));

        OreRegenConfig.PerOreSettings coal = new OreRegenConfig.PerOreSettings();
        coal.respawnSeconds = 5;
        config.perOreSettings.put(COAL, coal);
        // A positive per-ore time of 5 is used while the region's times are unset.
        assertEquals(5, config.respawnSeconds(COAL, region));
        coal.respawnSeconds = 0;
        // Setting the per-ore time back to 0 makes it unset, so with no region the answer is the
        // global 300 again.
        assertEquals(300, config.respawnSeconds(COAL, null));
    }

    @Test
    void blankPlaceholdersFallThrough() {
        OreRegenConfig config = new OreRegenConfig();
        RegenRegion region = new RegenRegion();
        // A placeholder that is only whitespace counts as unset.
        region.placeholderBlock = " ";
        OreRegenConfig.PerOreSettings coal = new OreRegenConfig.PerOreSettings();
        config.perOreSettings.put(COAL, coal);
        // Neither the region nor the empty per-ore entry sets a placeholder, so the default
        // bedrock is used.
        assertEquals("minecraft:bedrock", config.placeholderFor(COAL, region));
        coal.placeholderBlock = "minecraft:stone";
        assertEquals("minecraft:stone", config.placeholderFor(COAL, region));
    }

    @Test
    void loadSanitizesAndWritesBack() throws Exception {
        // The input breaks several rules at once: permission level 9, zero regens per tick, minY
        // above maxY, null lists and messages, null per-ore entries for a known and an unknown
        // ore, and a negative respawn time.
        OreRegenConfig config = load("{\"commandPermissionLevel\": 9, \"maxRegensPerTick\": 0, \"minY\": 100, \"maxY\": -50,"
                + " \"oreTags\": null, \"messages\": null, \"perOreSettings\": {\"minecraft:coal_ore\": null, \"mod:other\": null,"
                + " \"minecraft:iron_ore\": {\"respawnSeconds\": -5, \"displayName\": null}}}");
        // 9 is clamped to the highest level, 4.
        assertEquals(4, config.commandPermissionLevel);
        // 0 regens per tick is raised to 1.
        assertEquals(1, config.maxRegensPerTick);
        // The y bounds are swapped into -50..100, so both ends are allowed and 101 is not.
        assertTrue(config.yAllowed(-50) && config.yAllowed(100) && !config.yAllowed(101));
        assertEquals(List.of(), config.oreTags);
        assertEquals("Void Ore Regen reloaded.", config.messages.reloaded);
        // The null coal entry is replaced by the built-in coal default of 180 seconds.
        assertEquals(180, config.respawnSeconds(COAL, null));
        // A null entry for an unknown id is dropped instead of being filled in.
        assertNull(config.oreSettings("mod:other"));
        // -5 is raised to 1, and the null displayName falls back to the block id.
        assertEquals(1, config.respawnSeconds("minecraft:iron_ore", null));
        assertEquals("minecraft:iron_ore", config.displayNameFor("minecraft:iron_ore"));
        String written = Files.readString(file);
        assertTrue(written.contains("\"commandPermissionLevel\": 4,") && written.contains("\"oreTags\": [],"), written);
        assertTrue(written.contains("\"displayName\": \"Coal Ore\"") && !written.contains("mod:other"), written);
        // The iron entry is written back with its missing fields filled in and its blank strings
        // written as "".
        assertTrue(written.contains("\"minecraft:iron_ore\": {\n      \"enabled\": true,\n      \"respawnSeconds\": 1,\n      \"placeholderBlock\": \"\",\n      \"displayName\": \"\""), written);
    }

    @Test
    void anUnreadableFileIsReplacedByDefaults() throws Exception {
        Path file = Files.createTempDirectory("config").resolve("config.json");
        // Truncated JSON that cannot be parsed.
        Files.writeString(file, "{\"enabled\": fals");
        OreRegenConfig config = OreRegenConfig.load(file);
        assertTrue(config.enabled);
        // The broken file is overwritten with the full defaults, including the default per-ore
        // entries.
        assertTrue(Files.readString(file).contains("\"Ancient Debris\""));
    }

    @Test
    void aDeniedWorldLosesAndAnEmptyAllowListAllowsTheRest() throws Exception {
        // The nether is on both lists, and the end is on neither of them.
        OreRegenConfig config = load("{\"enabledWorlds\": [\"minecraft:overworld\", \"minecraft:the_nether\"], \"disabledWorlds\": [\"minecraft:the_nether\"]}");
        assertTrue(config.worldAllowed("minecraft:overworld"));
        // The deny list wins over the allow list.
        assertFalse(config.worldAllowed("minecraft:the_nether"));
        // A non-empty allow list refuses any world it does not name.
        assertFalse(config.worldAllowed("minecraft:the_end"));
        config.enabledWorlds.clear();
        // With an empty allow list, any world that is not denied is allowed.
        assertTrue(config.worldAllowed("minecraft:the_end"));
    }
}
