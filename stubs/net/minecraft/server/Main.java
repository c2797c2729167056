// Stand-in for Minecraft's server start: starts the stand-in server, then reads the player's
// actions from standard input, one a line, and prints what the player would see.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();
        class_3222 player = server.player;
        System.out.println("[server] Started. The player stands at 0 64 0 in minecraft:overworld.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split(" +");
            try {
                if (line.startsWith("/")) {
                    server.command(line.trim());
                } else if (words[0].equals("setblock") && words.length == 5) {
                    class_2338 pos = pos(words, 1);
                    class_2248 block = class_7923.field_41175.method_10223(class_2960.method_12829(words[4]));
                    player.world.method_8652(pos, block.method_9564(), 3);
                    printBlock(player.world, pos);
                } else if (words[0].equals("block") && words.length == 4) {
                    printBlock(player.world, pos(words, 1));
                } else if (words[0].equals("break") && words.length == 4) {
                    class_2338 pos = pos(words, 1);
                    System.out.println(server.breakBlock(pos) ? "[break] broken" : "[break] cancelled");
                    printBlock(player.world, pos);
                } else if (words[0].equals("use") && words.length == 4) {
                    server.useBlock(pos(words, 1));
                } else if (words[0].equals("tp") && (words.length == 4 || words.length == 5)) {
                    String worldId = words.length == 5 ? class_2960.method_12829(words[4]).toString() : player.world.method_27983().method_29177().toString();
                    player.world = server.worlds.stream().filter(w -> w.method_27983().method_29177().toString().equals(worldId)).findFirst().orElseThrow();
                    player.pos = pos(words, 1);
                    System.out.println("[server] The player is at " + player.pos + " in " + worldId + ".");
                } else if (words[0].equals("slot") && words.length == 2) {
                    player.inventory.selectedSlot = Math.floorMod(Integer.parseInt(words[1]), 9);
                } else if (words[0].equals("hold") && words.length >= 2) {
                    class_1799 stack = new class_1799(item(words[1]));
                    if (words.length > 2) {
                        stack.method_57379(class_9334.field_49631, class_2561.method_43470(line.trim().split(" +", 3)[2]));
                    }
                    player.inventory.setStack(player.inventory.selectedSlot, stack);
                } else if (words[0].equals("give") && (words.length == 2 || words.length == 3)) {
                    class_1799 stack = new class_1799(item(words[1]));
                    stack.method_7939(words.length == 3 ? Integer.parseInt(words[2]) : 1);
                    player.inventory.method_7394(stack);
                    System.out.println("[server] Given; " + stack.method_7947() + " did not fit.");
                } else if (words[0].equals("inv") && words.length == 1) {
                    class_1661 inventory = player.inventory;
                    for (int slot = 0; slot < inventory.method_5439(); slot++) {
                        if (!inventory.method_5438(slot).method_7960()) {
                            System.out.println("[inv] slot " + slot + ": " + inventory.method_5438(slot));
                        }
                    }
                    System.out.println("[inv] main hand: slot " + inventory.selectedSlot + ", off hand: " + (inventory.offHand.method_7960() ? "empty" : inventory.offHand));
                } else if (words[0].equals("op") && words.length == 2) {
                    player.permissionLevel = Integer.parseInt(words[1]);
                } else if (words[0].equals("gamemode") && words.length == 2) {
                    player.creative = words[1].equals("creative");
                } else if (words[0].equals("wait") && words.length == 2) {
                    // Time passes only here, 50 ms and one tick at a time, while a Minecraft
                    // server ticks 20 times a second on its own; "wait 1.5" gives 30 ticks, with
                    // output printed after each.
                    long ticks = Math.round(Double.parseDouble(words[1]) * 20);
                    for (long tick = 0; tick < ticks; tick++) {
                        Thread.sleep(50);
                        server.tick();
                        print(server);
                    }
                } else if (!line.isBlank()) {
                    System.out.println("[server] Unknown action. Use /<command>, setblock, block, break, use, tp, slot, hold, give, inv, op, gamemode, wait or stop.");
                }
            } catch (RuntimeException e) {
                System.out.println("[server] Bad action: " + e);
            }
            print(server);
        }
        server.stop();
        print(server);
        System.out.println("[server] Stopped.");
    }

    private static class_2338 pos(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static class_1792 item(String id) {
        class_1792 item = class_1802.byId(id);
        if (item == null) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        return item;
    }

    private static void printBlock(class_3218 world, class_2338 pos) {
        System.out.println("[block] " + pos + " is " + class_7923.field_41175.method_10221(world.method_8320(pos).method_26204()));
    }

    /**
     * Prints and forgets what the player was sent and what landed in the worlds.
     */
    private static void print(MinecraftServer server) {
        server.player.messages.forEach(System.out::println);
        server.player.messages.clear();
        for (class_3218 world : server.worlds) {
            world.events.forEach(System.out::println);
            world.events.clear();
            if (world.particles > 0) {
                double[] span = world.particleSpan;
                System.out.printf(Locale.ROOT, "[particles] %d from %.1f %.1f %.1f to %.1f %.1f %.1f%n", world.particles, span[0], span[1], span[2], span[3], span[4], span[5]);
                world.resetParticles();
            }
        }
    }
}
