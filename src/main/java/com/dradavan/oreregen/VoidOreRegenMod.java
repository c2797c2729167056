/*
 * Fabric entry point that loads the three JSON stores from the config directory into static fields
 * and registers the event hooks. The fields are filled before any handler is registered, since the
 * handlers and the tick hook read CONFIG, REGIONS and PENDING through these statics. reload reads
 * config and regions from disk again, replacing those objects, and saves the pending list.
 */
package com.dradavan.oreregen;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class VoidOreRegenMod implements ModInitializer {
    public static final String MOD_ID = "void-ore-regen";

    /**
     * reload replaces these objects, so code should read the fields each time rather than keep its
     * own reference.
     */
    public static OreRegenConfig CONFIG;
    public static RegionManager REGIONS;
    public static PendingOreManager PENDING;
    /**
     * Created once and never replaced, so selections outlive reload.
     */
    public static final SelectionManager SELECTIONS = new SelectionManager();

    @Override
    public void onInitialize() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        CONFIG = OreRegenConfig.load(configDir.resolve("void-ore-regen.json"));
        REGIONS = RegionManager.load(configDir.resolve("void-ore-regen-regions.json"));
        PENDING = PendingOreManager.load(configDir.resolve("void-ore-regen-pending.json"));

        SelectionToolHandler.register();
        OreBreakHandler.register();
        OreRegenCommands.register();

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Pending ores are not ticked while CONFIG.enabled is false.
            if (CONFIG.enabled) {
                PENDING.tick(server, CONFIG);
            }
        });

        // Writes pending ores to disk when the server stops.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> PENDING.save());

        System.out.println("[VoidOreRegen] Loaded " + REGIONS.regions().size() + " regions and " + PENDING.size() + " pending ores.");
    }

    public static void reload() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        CONFIG = OreRegenConfig.load(configDir.resolve("void-ore-regen.json"));
        REGIONS = RegionManager.load(configDir.resolve("void-ore-regen-regions.json"));
        PENDING.save();
    }
}
