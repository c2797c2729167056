// Stand-in for Minecraft's dedicated server, doing the host's part for one mod and no more: it
// loads the main entrypoints that fabric.mod.json names, registers commands, holds two worlds and
// one player, and runs the player's commands, block breaks and uses, server ticks and the stop.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_8567;

public class MinecraftServer {
    public final List<class_3218> worlds = List.of(new class_3218("minecraft:overworld"), new class_3218("minecraft:the_nether"));
    public final class_3222 player = new class_3222(worlds.get(0), new class_2338(0, 64, 0));
    private final class_3324 playerManager = new class_3324(Collections.singletonList(player));
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /**
     * Starts the server: every mod's main entrypoint is initialized, then commands are registered.
     */
    public MinecraftServer() throws Exception {
        for (URL modJson : Collections.list(MinecraftServer.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(modJson.openStream(), StandardCharsets.UTF_8)) {
                JsonElement entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").get("main");
                for (JsonElement entrypoint : entrypoints.getAsJsonArray()) {
                    ModInitializer mod = (ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                    mod.onInitialize();
                }
            }
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.stream().filter(world -> world.method_27983().equals(key)).findFirst().orElse(null);
    }

    /**
     * Runs a typed command line as the player. A parse or command error goes to the player's
     * chat, as the game shows it.
     */
    public int command(String line) {
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, new class_2168(player, player.permissionLevel));
        } catch (CommandSyntaxException e) {
            player.method_7353(net.minecraft.class_2561.method_43470(e.getMessage()), false);
            return 0;
        }
    }

    /**
     * The player breaks the block. Unless a listener cancels, it is a plain vanilla break: the block
     * becomes air and drops its loot there when the player can harvest it.
     */
    public boolean breakBlock(class_2338 pos) {
        class_3218 world = player.world;
        class_2680 state = world.method_8320(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, null)) {
            return false;
        }
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        if (!player.method_7337() && player.method_7305(state)) {
            state.method_26189(new class_8567.class_8568(world)).forEach(stack -> class_2248.method_9577(world, pos, stack));
        }
        return true;
    }

    /**
     * The player uses the block with the main hand.
     */
    public void useBlock(class_2338 pos) {
        UseBlockCallback.EVENT.invoker().interact(player, player.world, class_1268.field_5808, new class_3965(pos));
    }

    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }
}
