/*
 * Runs the server main class in a new JVM twice against the same config directory, feeding
 * commands on standard input, so that only what was written to files can carry from one run to the
 * next. The first run creates a region with a two-second respawn, mines a diamond ore and disables
 * the mod. The second run puts the placeholder back, checks the saved region and the disabled
 * flag, enables the mod, waits past the respawn and checks that the ore came back.
 */
package com.dradavan.oreregen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Starts the stand-in server twice in new JVMs, as a user stops and starts a server, fed the
 * player's actions on standard input.
 */
class RestartTest {
    static Process start(Path dir) throws Exception {
        // The child uses the same java binary and classpath as the tests, and fabric.configDir
        // sends its files to dir.
        return new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfabric.configDir=" + dir, "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
                .redirectErrorStream(true).start();
    }

    private static String serve(Path dir, String actions) throws Exception {
        Process process = start(dir);
        process.getOutputStream().write(actions.getBytes(StandardCharsets.UTF_8));
        // Closing standard input marks the end of the actions for the child.
        process.getOutputStream().close();
        // Output is read to the end before waitFor, so the child cannot block on a full output
        // pipe; stderr is merged into it.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    @Test
    void pendingOresRegionsAndConfigSurviveARestart() throws Exception {
        Path dir = Files.createTempDirectory("restart");
        // pos1 comes from the starting position 0 64 0 and pos2 from 2 66 2 after the tp; the
        // empty last string ends the input with a newline.
        String first = serve(dir, String.join("\n", "/oreregen pos1", "tp 2 66 2", "/oreregen pos2",
                "/oreregen region create mine 2", "setblock 1 65 1 minecraft:diamond_ore", "hold minecraft:diamond_pickaxe",
                "break 1 65 1", "/oreregen disable", "stop", ""));
        // The directory is new, so the first run loads nothing.
        assertTrue(first.contains("[VoidOreRegen] Loaded 0 regions and 0 pending ores."), first);
        assertTrue(Files.readString(dir.resolve("void-ore-regen-pending.json")).contains("minecraft:diamond_ore"));

        // The stand-in world is not saved, so the placeholder is put back by hand.
        String second = serve(dir, String.join("\n", "setblock 1 65 1 minecraft:bedrock", "/oreregen list", "/oreregen status",
                "/oreregen enable", "wait 2.5", "block 1 65 1", ""));
        assertTrue(second.contains("[VoidOreRegen] Loaded 1 regions and 1 pending ores."), second);
        assertTrue(second.contains("[chat] - mine | enabled | 2s | minecraft:overworld [0, 64, 0] -> [2, 66, 2]"), second);
        // status runs before enable, so it shows the disabled flag carried over from the first
        // run.
        assertTrue(second.contains("[chat] - enabled: false"), second);
        assertTrue(second.contains("[block] 1 65 1 is minecraft:diamond_ore"), second);
    }
}
