package com.dradavan.oreregen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server once per JVM, as a real server loads the mod once, and gives each
 * test clean files and state the way a user would: a fresh config and regions file, then reload,
 * pending clear and selection clear.
 */
abstract class ServerTestBase {
    static final Path DIR;
    static final MinecraftServer SERVER;

    static {
        try {
            DIR = Files.createTempDirectory("void-ore-regen");
            System.setProperty("fabric.configDir", DIR.toString());
            SERVER = new MinecraftServer();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    final class_3222 player = SERVER.player;
    final class_3218 world = SERVER.worlds.get(0);

    @BeforeEach
    void cleanState() throws Exception {
        Files.deleteIfExists(DIR.resolve("void-ore-regen.json"));
        Files.deleteIfExists(DIR.resolve("void-ore-regen-regions.json"));
        player.world = world;
        player.pos = new class_2338(0, 64, 0);
        player.permissionLevel = 4;
        player.creative = false;
        player.inventory.selectedSlot = 0;
        player.inventory.offHand = new class_1799(class_1802.AIR);
        for (int i = 0; i < 36; i++) {
            player.inventory.setStack(i, new class_1799(class_1802.AIR));
        }
        run("/oreregen reload");
        run("/oreregen pending clear");
        run("/oreregen selection clear");
        SERVER.worlds.forEach(w -> {
            w.events.clear();
            w.resetParticles();
        });
    }

    /**
     * Runs a command as the player and returns what it was sent.
     */
    List<String> run(String line) {
        player.messages.clear();
        SERVER.command(line);
        List<String> sent = List.copyOf(player.messages);
        player.messages.clear();
        return sent;
    }

    /**
     * Edits the config file the way a server owner does, then reloads.
     */
    void config(String json) throws Exception {
        Files.writeString(DIR.resolve("void-ore-regen.json"), json);
        run("/oreregen reload");
    }

    static String file(String name) throws Exception {
        return Files.readString(DIR.resolve(name));
    }

    static class_2338 pos(int x, int y, int z) {
        return new class_2338(x, y, z);
    }

    /**
     * Selects the box from corner to corner with the pos commands and creates the region.
     */
    void region(String name, int x1, int y1, int z1, int x2, int y2, int z2, String seconds) {
        player.pos = pos(x1, y1, z1);
        run("/oreregen pos1");
        player.pos = pos(x2, y2, z2);
        run("/oreregen pos2");
        player.pos = pos(0, 64, 0);
        run(("/oreregen region create " + name + " " + seconds).trim());
    }

    void holdPickaxe() {
        player.inventory.setStack(0, new class_1799(class_1802.field_8377));
    }
}
