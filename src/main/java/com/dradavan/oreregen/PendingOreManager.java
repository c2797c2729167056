/*
 * Keeps the queue of mined ores waiting to regenerate and persists it as JSON. byKey indexes
 * entries by world and packed position, which removes duplicates, and pending is the list Gson
 * writes, copied from byKey after each change. add queues an entry and starts a save countdown;
 * tick places due blocks, subject to a per-tick cap and a placeholder check, and writes the file
 * when the countdown reaches zero. load must come first, because it sets the path and builds the
 * index.
 */
package com.dradavan.oreregen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class PendingOreManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private transient Path path;
    /**
     * The only field Gson writes; path, byKey and saveCooldownTicks are transient.
     */
    private List<PendingOre> pending = new ArrayList<>();

    private transient Map<String, PendingOre> byKey = new LinkedHashMap<>();
    /**
     * Ticks left before a deferred save; 0 means no save is waiting.
     */
    private transient int saveCooldownTicks = 0;

    public static PendingOreManager load(Path path) {
        PendingOreManager manager;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                manager = GSON.fromJson(reader, PendingOreManager.class);
                if (manager == null) {
                    manager = new PendingOreManager();
                }
            } catch (Exception e) {
                System.err.println("[VoidOreRegen] Failed to read pending ores, using empty list: " + e.getMessage());
                manager = new PendingOreManager();
            }
        } else {
            manager = new PendingOreManager();
        }

        manager.path = path;
        // Drops broken entries from the file and merges duplicate keys before any lookup runs.
        manager.rebuildIndex();
        manager.save();
        return manager;
    }

    public int size() {
        return byKey.size();
    }

    /**
     * Counts every due entry, including those whose world is not loaded and which tick will skip.
     */
    public int readyCount() {
        long now = System.currentTimeMillis();
        int count = 0;
        for (PendingOre ore : pending) {
            if (ore.readyAtEpochMillis <= now) {
                count++;
            }
        }
        return count;
    }

    public boolean contains(class_3218 world, class_2338 pos) {
        return byKey.containsKey(key(world, pos));
    }

    public void add(class_3218 world, class_2338 pos, String originalBlockId, String placeholderBlockId, String regionName, int respawnSeconds, OreRegenConfig config) {
        String worldId = world.method_27983().method_29177().toString();
        long now = System.currentTimeMillis();
        // The extra delay is drawn from 0 to the configured value inclusive. Example: 300 seconds
        // with an extra of up to 60 gives readyAt between now + 300 s and now + 360 s; Math.max
        // keeps the delay at one second or more.
        int extra = config.randomRespawnExtraSeconds <= 0 ? 0 : ThreadLocalRandom.current().nextInt(config.randomRespawnExtraSeconds + 1);
        long readyAt = now + Math.max(1, respawnSeconds + extra) * 1000L;

        PendingOre ore = new PendingOre(worldId, pos.method_10063(), originalBlockId, placeholderBlockId, regionName, now, readyAt);
        // Mining the same block again replaces the entry but keeps its original position in the
        // LinkedHashMap order, and the list is rebuilt so that tick walks in the same order.
        byKey.put(ore.key(), ore);
        pending = new ArrayList<>(byKey.values());

        scheduleSave(config);
    }

    /**
     * Saves at once rather than scheduling a save, and returns how many entries were dropped.
     */
    public int clear() {
        int count = byKey.size();
        byKey.clear();
        pending.clear();
        save();
        return count;
    }

    /**
     * Walks entries in queue order. Entries that are not yet due, or whose world is not loaded,
     * stay queued, and each handled entry is removed from both the list and the index.
     */
    public void tick(MinecraftServer server, OreRegenConfig config) {
        long now = System.currentTimeMillis();
        int regenerated = 0;
        boolean changed = false;

        Iterator<PendingOre> iterator = pending.iterator();
        while (iterator.hasNext() && regenerated < config.maxRegensPerTick) {
            PendingOre ore = iterator.next();
            if (ore.readyAtEpochMillis > now) {
                continue;
            }

            Optional<class_3218> world = getWorld(server, ore.world);
            if (world.isEmpty()) {
                // The entry is kept and retried on a later tick once that world is loaded.
                continue;
            }

            class_2338 pos = class_2338.method_10092(ore.pos);
            // A blank stored placeholder uses the current global setting, so the check follows
            // config changes.
            String expectedPlaceholder = ore.placeholderBlock == null || ore.placeholderBlock.isBlank() ? config.placeholderBlock : ore.placeholderBlock;

            // With onlyRegenerateIfStillPlaceholder off, the ore is placed over whatever block is
            // there now.
            if (config.onlyRegenerateIfStillPlaceholder && !OreRegenUtil.sameBlock(world.get().method_8320(pos), expectedPlaceholder)) {
                if (config.discardPendingIfPlaceholderChanged) {
                    iterator.remove();
                    byKey.remove(ore.key());
                    changed = true;
                    continue;
                }
                // Retry in a second instead of dropping the entry. The new time is not marked as a
                // change, or the retry would restart the save countdown every second.
                ore.readyAtEpochMillis = now + 1000L;
                continue;
            }

            class_2960 blockId = class_2960.method_12829(ore.block == null ? "" : ore.block);
            // An id that cannot be parsed can never be placed, so the entry is dropped for good.
            if (blockId == null) {
                iterator.remove();
                byKey.remove(ore.key());
                changed = true;
                continue;
            }

            // An id that parses but names no known block places stone instead.
            class_2248 block = OreRegenUtil.blockFromId(blockId.toString(), class_2246.field_10340);
            world.get().method_8652(pos, block.method_9564(), 3);
            // Removing through the iterator avoids a ConcurrentModificationException; byKey is
            // updated too so contains stays accurate.
            iterator.remove();
            byKey.remove(ore.key());
            regenerated++;
            changed = true;
        }

        // Each change restarts the countdown, so steady activity keeps pushing the save later.
        if (changed) {
            scheduleSave(config);
        }

        // Example with pendingSaveDelayTicks 20: a change sets 20 and this tick lowers it to 19,
        // so the save runs 19 ticks later if nothing else changes.
        if (saveCooldownTicks > 0) {
            saveCooldownTicks--;
            if (saveCooldownTicks == 0) {
                save();
            }
        }
    }

    /**
     * Recopies pending from byKey so the file always matches the index; I/O errors are only
     * printed.
     */
    public void save() {
        try {
            pending = new ArrayList<>(byKey.values());
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            System.err.println("[VoidOreRegen] Failed to save pending ores: " + e.getMessage());
        }
    }

    private void scheduleSave(OreRegenConfig config) {
        saveCooldownTicks = Math.max(1, config.pendingSaveDelayTicks);
    }

    /**
     * Skips null entries and entries without a world or block. A later duplicate key replaces an
     * earlier one but keeps the earlier one's place, and a creation time of zero or less is set to
     * now.
     */
    private void rebuildIndex() {
        if (pending == null) {
            pending = new ArrayList<>();
        }
        byKey = new LinkedHashMap<>();
        for (PendingOre ore : pending) {
            if (ore == null || ore.world == null || ore.block == null) {
                continue;
            }
            if (ore.createdAtEpochMillis <= 0L) {
                ore.createdAtEpochMillis = System.currentTimeMillis();
            }
            byKey.put(ore.key(), ore);
        }
        pending = new ArrayList<>(byKey.values());
    }

    /**
     * Must produce the same text as PendingOre.key, or contains never finds an entry.
     */
    private String key(class_3218 world, class_2338 pos) {
        return world.method_27983().method_29177().toString() + ":" + pos.method_10063();
    }

    /**
     * Empty when the id does not parse or the server has no world loaded under it.
     */
    private Optional<class_3218> getWorld(MinecraftServer server, String worldId) {
        class_2960 id = class_2960.method_12829(worldId == null ? "" : worldId);
        if (id == null) {
            return Optional.empty();
        }
        class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, id);
        return Optional.ofNullable(server.method_3847(key));
    }
}
