/*
 * Loads the plugin settings from a JSON file with Gson, falls back to built-in defaults when the
 * file is missing, empty or unreadable, then clamps bad values, seeds per-ore defaults and writes
 * the result back. Fields missing from the JSON keep their initializer values, because Gson fills
 * an instance made by the implicit no-arg constructor. The lookup methods resolve each setting in
 * a fixed order: region first where a region is passed, then the per-ore entry, then the global
 * field. Call load to get an instance, because save relies on the path that only load sets.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OreRegenConfig {
    /**
     * One shared instance serves both load and save; HTML escaping is off so characters such as
     * '<' or '=' in messages are written literally.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Transient so Gson neither writes nor reads it; load assigns it before the first save.
     */
    private transient Path path;

    public boolean enabled = true;
    public int commandPermissionLevel = 2;
    public boolean requireRegion = true;

    public List<String> enabledWorlds = new ArrayList<>();
    public List<String> disabledWorlds = new ArrayList<>();

    /**
     * Inclusive vertical bounds checked by yAllowed; sanitize swaps them if they are given in the
     * wrong order.
     */
    public int minY = -2048;
    public int maxY = 2048;

    public int defaultRespawnSeconds = 300;
    /**
     * PendingOreManager.add adds a random whole number from 0 up to this value, inclusive, to each
     * respawn delay.
     */
    public int randomRespawnExtraSeconds = 0;

    /**
     * Last fallback of placeholderFor; sanitize resets a blank value to bedrock.
     */
    public String placeholderBlock = "minecraft:bedrock";

    public boolean protectPlaceholder = true;
    public boolean protectOnlyPendingPlaceholders = true;
    public boolean onlyRegenerateIfStillPlaceholder = true;
    public boolean discardPendingIfPlaceholderChanged = true;

    /**
     * Length of the save countdown that PendingOreManager starts after each change to the pending
     * queue.
     */
    public int pendingSaveDelayTicks = 20;
    /**
     * Cap on blocks placed per PendingOreManager.tick; discarded entries do not count toward it.
     */
    public int maxRegensPerTick = 64;

    public boolean requireCorrectTool = true;
    public boolean allowCreativeMining = false;

    public boolean useVanillaLootTables = true;
    public boolean directDropsToInventory = true;
    public boolean cancelWhenInventoryFull = false;
    public boolean overflowToWorld = true;
    public boolean destroyOverflowItems = false;

    public boolean damageTools = true;
    public int toolDamageAmount = 1;
    public boolean dropExperience = true;

    public boolean showPlayerMessages = true;
    public boolean notifyOnOreMined = false;

    public boolean selectionToolEnabled = true;
    public String selectionToolName = "Ore Regen Selector";
    public boolean selectionToolAllowNamedDiamondPickaxe = true;

    public boolean selectionBoxEnabled = true;
    public int selectionBoxRefreshTicks = 20;
    public double selectionBoxParticleSpacing = 1.0D;
    public int selectionBoxMaxParticles = 600;

    /**
     * Wrapped in an ArrayList because List.of gives an unmodifiable list and the list must stay
     * editable.
     */
    public List<String> oreBlocks = new ArrayList<>(List.of(
            "minecraft:coal_ore",
            "minecraft:deepslate_coal_ore",
            "minecraft:iron_ore",
            "minecraft:deepslate_iron_ore",
            "minecraft:copper_ore",
            "minecraft:deepslate_copper_ore",
            "minecraft:gold_ore",
            "minecraft:deepslate_gold_ore",
            "minecraft:redstone_ore",
            "minecraft:deepslate_redstone_ore",
            "minecraft:emerald_ore",
            "minecraft:deepslate_emerald_ore",
            "minecraft:lapis_ore",
            "minecraft:deepslate_lapis_ore",
            "minecraft:diamond_ore",
            "minecraft:deepslate_diamond_ore",
            "minecraft:nether_gold_ore",
            "minecraft:nether_quartz_ore",
            "minecraft:ancient_debris"
    ));

    public List<String> oreTags = new ArrayList<>();

    /**
     * Per-ore world-wide defaults. A region can still override exact blocks
     * for that region.
     *
     * null values mean "fall back to the global default".
     */
    public Map<String, PerOreSettings> perOreSettings = new LinkedHashMap<>();

    public Messages messages = new Messages();

    /**
     * Any read or parse error, and an empty file (for which Gson returns null), gives a fresh
     * default instance rather than an exception.
     */
    public static OreRegenConfig load(Path path) {
        OreRegenConfig config;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                config = GSON.fromJson(reader, OreRegenConfig.class);
                if (config == null) {
                    config = new OreRegenConfig();
                }
            } catch (Exception e) {
                System.err.println("[VoidOreRegen] Failed to read config, using defaults: " + e.getMessage());
                config = new OreRegenConfig();
            }
        } else {
            config = new OreRegenConfig();
        }
        // Must be set before save, since the path is never read from the JSON.
        config.path = path;
        config.sanitize();
        // Writing back on every load puts newly added fields, clamped values and seeded ore
        // entries into the file.
        config.save();
        return config;
    }

    /**
     * A disabled entry wins over an enabled one; an empty enabled list allows every world not
     * disabled. Example: enabled ["a"], disabled ["a"] gives false for "a"; enabled [] gives true
     * for "b".
     */
    public boolean worldAllowed(String worldId) {
        if (disabledWorlds != null && disabledWorlds.contains(worldId)) {
            return false;
        }
        return enabledWorlds == null || enabledWorlds.isEmpty() || enabledWorlds.contains(worldId);
    }

    public boolean yAllowed(int y) {
        // Both ends inclusive: with minY -64 and maxY 320, y = 320 is allowed and y = 321 is not.
        return y >= minY && y <= maxY;
    }

    /**
     * Returns null when the block has no entry; sanitize keeps the map non-null, but the field is
     * public and can be set to null later.
     */
    public PerOreSettings oreSettings(String blockId) {
        if (perOreSettings == null) {
            return null;
        }
        return perOreSettings.get(blockId);
    }

    public boolean oreEnabled(String blockId) {
        PerOreSettings settings = oreSettings(blockId);
        // An ore with no per-ore entry counts as enabled.
        return settings == null || settings.enabled;
    }

    /**
     * Order is region per-block value, region-wide value, per-ore value, global default, and only
     * positive values are taken. Example: region map diamond = 0, region respawnSeconds = -1,
     * per-ore diamond = 600 gives 600.
     */
    public int respawnSeconds(String blockId, RegenRegion region) {
        if (region != null) {
            Integer regionOreSeconds = region.respawnSecondsByBlock == null ? null : region.respawnSecondsByBlock.get(blockId);
            if (regionOreSeconds != null && regionOreSeconds > 0) {
                return regionOreSeconds;
            }
            if (region.respawnSeconds > 0) {
                return region.respawnSeconds;
            }
        }

        PerOreSettings settings = oreSettings(blockId);
        if (settings != null && settings.respawnSeconds != null && settings.respawnSeconds > 0) {
            return settings.respawnSeconds;
        }

        return defaultRespawnSeconds;
    }

    /**
     * Unlike respawnSeconds, the region override is a single block for every ore in that region,
     * and blank strings at any level mean no override.
     */
    public String placeholderFor(String blockId, RegenRegion region) {
        if (region != null && region.placeholderBlock != null && !region.placeholderBlock.isBlank()) {
            return region.placeholderBlock;
        }

        PerOreSettings settings = oreSettings(blockId);
        if (settings != null && settings.placeholderBlock != null && !settings.placeholderBlock.isBlank()) {
            return settings.placeholderBlock;
        }
        return placeholderBlock;
    }

    public boolean directToInventoryFor(String blockId) {
        PerOreSettings settings = oreSettings(blockId);
        // A null per-ore Boolean inherits the global field, while an explicit false overrides a
        // global true; the three methods below follow the same rule.
        return settings != null && settings.directDropsToInventory != null ? settings.directDropsToInventory : directDropsToInventory;
    }

    public boolean dropXpFor(String blockId) {
        PerOreSettings settings = oreSettings(blockId);
        return settings != null && settings.dropExperience != null ? settings.dropExperience : dropExperience;
    }

    public boolean damageToolFor(String blockId) {
        PerOreSettings settings = oreSettings(blockId);
        return settings != null && settings.damageTools != null ? settings.damageTools : damageTools;
    }

    public boolean requireCorrectToolFor(String blockId) {
        PerOreSettings settings = oreSettings(blockId);
        return settings != null && settings.requireCorrectTool != null ? settings.requireCorrectTool : requireCorrectTool;
    }

    /**
     * Falls back to the raw block id, so messages still name unknown ores.
     */
    public String displayNameFor(String blockId) {
        PerOreSettings settings = oreSettings(blockId);
        if (settings != null && settings.displayName != null && !settings.displayName.isBlank()) {
            return settings.displayName;
        }
        return blockId;
    }

    /**
     * Creates missing parent folders first; I/O errors are printed and swallowed, so callers
     * cannot tell whether the file was written.
     */
    public void save() {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            System.err.println("[VoidOreRegen] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Clamps numbers into usable ranges, for example commandPermissionLevel -3 becomes 0 and 7
     * becomes 4, and replaces null collections so the lookup methods can iterate without null
     * checks.
     */
    private void sanitize() {
        if (commandPermissionLevel < 0) commandPermissionLevel = 0;
        if (commandPermissionLevel > 4) commandPermissionLevel = 4;
        if (defaultRespawnSeconds < 1) defaultRespawnSeconds = 1;
        if (randomRespawnExtraSeconds < 0) randomRespawnExtraSeconds = 0;
        if (pendingSaveDelayTicks < 1) pendingSaveDelayTicks = 1;
        if (maxRegensPerTick < 1) maxRegensPerTick = 1;
        if (toolDamageAmount < 0) toolDamageAmount = 0;
        if (selectionToolName == null || selectionToolName.isBlank()) selectionToolName = "Ore Regen Selector";
        if (selectionBoxRefreshTicks < 1) selectionBoxRefreshTicks = 1;
        // Spacing has a floor of 0.25, so 0.1 becomes 0.25.
        if (selectionBoxParticleSpacing < 0.25D) selectionBoxParticleSpacing = 0.25D;
        if (selectionBoxMaxParticles < 1) selectionBoxMaxParticles = 1;
        // Example: minY 100 and maxY -50 become -50 and 100.
        if (minY > maxY) {
            int t = minY;
            minY = maxY;
            maxY = t;
        }
        if (placeholderBlock == null || placeholderBlock.isBlank()) placeholderBlock = "minecraft:bedrock";
        if (enabledWorlds == null) enabledWorlds = new ArrayList<>();
        if (disabledWorlds == null) disabledWorlds = new ArrayList<>();
        if (oreBlocks == null) oreBlocks = new ArrayList<>();
        if (oreTags == null) oreTags = new ArrayList<>();
        if (perOreSettings == null) perOreSettings = new LinkedHashMap<>();
        if (messages == null) messages = new Messages();
        // Seeding runs before the null sweep because computeIfAbsent also treats a key mapped to
        // null as absent, so a seeded ore written as null in the JSON gets its default entry;
        // other null entries are then removed.
        seedPerOreDefaults();
        perOreSettings.values().removeIf(v -> v == null);
        for (PerOreSettings settings : perOreSettings.values()) {
            settings.sanitize();
        }
    }

    /**
     * Only missing ids are added, so user edits survive, but a seeded ore deleted from the file is
     * added again on the next load; the ids match the default oreBlocks list.
     */
    private void seedPerOreDefaults() {
        putDefaultOre("minecraft:coal_ore", 180, "Coal Ore");
        putDefaultOre("minecraft:deepslate_coal_ore", 180, "Deepslate Coal Ore");
        putDefaultOre("minecraft:iron_ore", 240, "Iron Ore");
        putDefaultOre("minecraft:deepslate_iron_ore", 240, "Deepslate Iron Ore");
        putDefaultOre("minecraft:copper_ore", 240, "Copper Ore");
        putDefaultOre("minecraft:deepslate_copper_ore", 240, "Deepslate Copper Ore");
        putDefaultOre("minecraft:gold_ore", 300, "Gold Ore");
        putDefaultOre("minecraft:deepslate_gold_ore", 300, "Deepslate Gold Ore");
        putDefaultOre("minecraft:redstone_ore", 240, "Redstone Ore");
        putDefaultOre("minecraft:deepslate_redstone_ore", 240, "Deepslate Redstone Ore");
        putDefaultOre("minecraft:emerald_ore", 600, "Emerald Ore");
        putDefaultOre("minecraft:deepslate_emerald_ore", 600, "Deepslate Emerald Ore");
        putDefaultOre("minecraft:lapis_ore", 300, "Lapis Ore");
        putDefaultOre("minecraft:deepslate_lapis_ore", 300, "Deepslate Lapis Ore");
        putDefaultOre("minecraft:diamond_ore", 600, "Diamond Ore");
        putDefaultOre("minecraft:deepslate_diamond_ore", 600, "Deepslate Diamond Ore");
        putDefaultOre("minecraft:nether_gold_ore", 240, "Nether Gold Ore");
        putDefaultOre("minecraft:nether_quartz_ore", 180, "Nether Quartz Ore");
        putDefaultOre("minecraft:ancient_debris", 1200, "Ancient Debris");
    }

    private void putDefaultOre(String id, int respawnSeconds, String displayName) {
        perOreSettings.computeIfAbsent(id, ignored -> {
            PerOreSettings settings = new PerOreSettings();
            settings.respawnSeconds = respawnSeconds;
            settings.displayName = displayName;
            return settings;
        });
    }

    /**
     * Boxed fields left null inherit the matching global setting; enabled is primitive and
     * defaults to true.
     */
    public static final class PerOreSettings {
        public boolean enabled = true;
        public Integer respawnSeconds;
        /**
         * Empty means no override, since placeholderFor skips blank values.
         */
        public String placeholderBlock = "";
        public Boolean directDropsToInventory;
        public Boolean dropExperience;
        public Boolean damageTools;
        public Boolean requireCorrectTool;
        public String displayName = "";

        /**
         * A set respawn of 0 or less becomes 1, so it still passes the positive check in
         * respawnSeconds: 0 in the file gives a one-second respawn rather than falling through to
         * the global default.
         */
        private void sanitize() {
            if (respawnSeconds != null && respawnSeconds < 1) {
                respawnSeconds = 1;
            }
            if (placeholderBlock == null) placeholderBlock = "";
            if (displayName == null) displayName = "";
        }
    }

    /**
     * Texts contain {block} and {seconds} tokens; this class holds them as literal text and
     * replaces nothing.
     */
    public static final class Messages {
        public String wrongTool = "You need the correct tool to mine {block}.";
        public String inventoryFull = "Your inventory is full.";
        public String mined = "Mined {block}. Respawns in {seconds}s.";
        public String reloaded = "Void Ore Regen reloaded.";
        public String disabled = "Void Ore Regen is disabled.";
    }
}
