/*
 * Stores regen regions in a pretty-printed JSON file and finds the region a block belongs to. load
 * parses the file with Gson, repairs the entries with sanitize, sorts them by lower-cased name and
 * writes them straight back, so a successful load leaves the file normalised. add and remove
 * change the list and save at once. regionAt checks the global ore switch first and then tries
 * regions in name order. Only load sets the path, and save needs it.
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
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class RegionManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * transient stops Gson from writing the file location into the file or reading one back; load
     * sets it after parsing.
     */
    private transient Path path;
    /**
     * Serialized as the "regions" array and may be null after parsing "regions": null, which
     * sanitize repairs; kept sorted by name ignoring case.
     */
    private List<RegenRegion> regions = new ArrayList<>();

    public static RegionManager load(Path path) {
        RegionManager manager;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                manager = GSON.fromJson(reader, RegionManager.class);
                // Gson returns null for an empty document, so an empty manager stands in.
                if (manager == null) {
                    manager = new RegionManager();
                }
            } catch (Exception exception) {
                // Any read or parse failure leads to an empty list. The file is not saved over, so
                // its regions are kept until the owner mends it or a region command saves.
                System.err.println("[VoidOreRegen] Failed to read regions, using empty list: " + exception.getMessage());
                manager = new RegionManager();
                manager.path = path;
                return manager;
            }
        } else {
            manager = new RegionManager();
        }

        manager.path = path;
        // sanitize runs before save so the rewritten file holds only the repaired, sorted entries.
        manager.sanitize();
        manager.save();
        return manager;
    }

    /**
     * Returns the live list rather than a copy; edits through it are not written until save and
     * can break the name order.
     */
    public List<RegenRegion> regions() {
        return regions;
    }

    /**
     * Case-insensitive, so "Mine" finds a region stored as "mine"; with several matches the first
     * in sort order wins.
     */
    public Optional<RegenRegion> findByName(String name) {
        return regions.stream().filter(r -> r.name.equalsIgnoreCase(name)).findFirst();
    }

    /**
     * A name already taken under any casing is refused with false and nothing is saved.
     */
    public boolean add(RegenRegion region) {
        if (findByName(region.name).isPresent()) {
            return false;
        }
        regions.add(region);
        sort();
        save();
        return true;
    }

    public boolean remove(String name) {
        // Removal keeps the relative order, so no resort is needed; the file is rewritten only
        // when a region was removed.
        boolean removed = regions.removeIf(r -> r.name.equalsIgnoreCase(name));
        if (removed) {
            save();
        }
        return removed;
    }

    /**
     * A region with its own non-empty oreBlocks accepts only blocks in that list, even if the
     * global lists also match; an empty list falls back to isConfiguredOre. Example: regions "a"
     * (list set, no match) and "b" (empty list) both cover pos, so "a" is skipped and "b" is
     * returned if the block is in config.oreBlocks or config.oreTags.
     */
    public Optional<RegenRegion> regionAt(class_3218 world, class_2338 pos, class_2680 state, OreRegenConfig config) {
        String worldId = world.method_27983().method_29177().toString();
        String blockId = OreRegenUtil.blockId(state);

        // Checked before any region, so a block disabled in config never matches, even a region's
        // own list.
        if (!config.oreEnabled(blockId)) {
            return Optional.empty();
        }

        for (RegenRegion region : regions) {
            if (!region.contains(worldId, pos)) {
                continue;
            }

            if (region.oreBlocks != null && !region.oreBlocks.isEmpty()) {
                if (OreRegenUtil.matchesAny(state, region.oreBlocks)) {
                    return Optional.of(region);
                }
                continue;
            }

            if (isConfiguredOre(state, config)) {
                return Optional.of(region);
            }
        }

        return Optional.empty();
    }

    public boolean isConfiguredOre(class_2680 state, OreRegenConfig config) {
        String blockId = OreRegenUtil.blockId(state);
        return config.oreEnabled(blockId)
                && (OreRegenUtil.matchesAny(state, config.oreBlocks) || OreRegenUtil.matchesAny(state, config.oreTags));
    }

    /**
     * An I/O failure is only logged, so memory and file can differ afterwards.
     */
    public void save() {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            System.err.println("[VoidOreRegen] Failed to save regions: " + exception.getMessage());
        }
    }

    /**
     * Drops regions lacking a name or world, fills missing collections with empty ones so later
     * code needs no null checks, orders each min/max pair and prunes respawn entries.
     */
    private void sanitize() {
        if (regions == null) {
            regions = new ArrayList<>();
        }

        regions.removeIf(region -> region == null || region.name == null || region.name.isBlank() || region.world == null || region.world.isBlank());

        for (RegenRegion region : regions) {
            if (region.oreBlocks == null) {
                region.oreBlocks = new ArrayList<>();
            }

            if (region.placeholderBlock == null) {
                region.placeholderBlock = "";
            }

            if (region.respawnSecondsByBlock == null) {
                region.respawnSecondsByBlock = new LinkedHashMap<>();
            }

            // Corners may be given in either order; minX 10, maxX 2 becomes minX 2, maxX 10.
            if (region.minX > region.maxX) {
                int temp = region.minX;
                region.minX = region.maxX;
                region.maxX = temp;
            }

            if (region.minY > region.maxY) {
                int temp = region.minY;
                region.minY = region.maxY;
                region.maxY = temp;
            }

            if (region.minZ > region.maxZ) {
                int temp = region.minZ;
                region.minZ = region.maxZ;
                region.maxZ = temp;
            }

            // Example: {"": 5, "a": 0, "b": 30} keeps only "b" -> 30, since each entry needs a
            // non-blank key and at least one second.
            region.respawnSecondsByBlock.entrySet().removeIf(entry -> entry.getKey() == null || entry.getKey().isBlank() || entry.getValue() == null || entry.getValue() < 1);
        }

        sort();
    }

    private void sort() {
        // Locale.ROOT keeps lower-casing, and so the order, the same whatever the server's locale.
        regions.sort(Comparator.comparing(region -> region.name.toLowerCase(Locale.ROOT)));
    }
}
