/*
 * Registers an ore-regeneration admin command tree under three root names and routes each
 * subcommand to a static handler. Each handler reads or changes shared static state on
 * VoidOreRegenMod (CONFIG, SELECTIONS, REGIONS and PENDING), replies through send, and returns a
 * Brigadier result: 0 when the request is rejected, otherwise 1 or a count. Region edits share one
 * pattern: look the region up by name, change a field in place, then call REGIONS.save so the
 * change persists. A region is built from a two-corner selection filled in by pos1/pos2 or the
 * selection tool, and create needs both corners in the player's current dimension.
 */
package com.dradavan.oreregen;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class OreRegenCommands {
    private OreRegenCommands() {
    }

    /**
     * Hooks the command registration event, so the three roots are added each time the event hands
     * over a dispatcher. Calling this after that point does not add the commands to a dispatcher
     * that was already built.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // root is called once per name, so each alias gets its own builder tree. All three
            // trees have the same subcommands and the same canUse gate.
            dispatcher.register(root("oreregen"));
            dispatcher.register(root("oregen"));
            dispatcher.register(root("voregen"));
        });
    }

    /**
     * Builds one full literal tree. word() arguments take a single token with no spaces.
     * greedyString() takes the rest of the input, which is why blockOrTag is always the last
     * argument. integer(1) makes Brigadier reject values below 1 before any handler runs. "region
     * create" has two executes: without respawnSeconds it passes -1, which timeText and the rest
     * of the code treat as no region override. "tool" and "wand" both lead to giveTool.
     */
    private static LiteralArgumentBuilder<class_2168> root(String name) {
        // The requires check applies to the root node, so a source that fails canUse gets none of
        // the subcommands beneath it.
        return class_2170.method_9247(name)
            .requires(OreRegenCommands::canUse)
            .then(class_2170.method_9247("reload")
                .executes(ctx -> reload(ctx.getSource())))
            .then(class_2170.method_9247("enable")
                .executes(ctx -> setGlobalEnabled(ctx.getSource(), true)))
            .then(class_2170.method_9247("disable")
                .executes(ctx -> setGlobalEnabled(ctx.getSource(), false)))
            .then(class_2170.method_9247("status")
                .executes(ctx -> status(ctx.getSource())))
            .then(class_2170.method_9247("tool")
                .executes(ctx -> giveTool(ctx.getSource())))
            .then(class_2170.method_9247("wand")
                .executes(ctx -> giveTool(ctx.getSource())))
            .then(class_2170.method_9247("selection")
                .then(class_2170.method_9247("show")
                    .executes(ctx -> showSelection(ctx.getSource())))
                .then(class_2170.method_9247("clear")
                    .executes(ctx -> clearSelection(ctx.getSource()))))
            .then(class_2170.method_9247("pos1")
                .executes(ctx -> setPos(ctx.getSource(), 1)))
            .then(class_2170.method_9247("pos2")
                .executes(ctx -> setPos(ctx.getSource(), 2)))
            .then(class_2170.method_9247("list")
                .executes(ctx -> list(ctx.getSource())))
            .then(class_2170.method_9247("here")
                .executes(ctx -> here(ctx.getSource())))
            .then(class_2170.method_9247("pending")
                .then(class_2170.method_9247("count")
                    .executes(ctx -> pendingCount(ctx.getSource())))
                .then(class_2170.method_9247("clear")
                    .executes(ctx -> pendingClear(ctx.getSource()))))
            .then(class_2170.method_9247("region")
                .then(class_2170.method_9247("create")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> create(ctx.getSource(), StringArgumentType.getString(ctx, "name"), -1))
                        .then(class_2170.method_9244("respawnSeconds", IntegerArgumentType.integer(1))
                            .executes(ctx -> create(ctx.getSource(), StringArgumentType.getString(ctx, "name"), IntegerArgumentType.getInteger(ctx, "respawnSeconds"))))))
                .then(class_2170.method_9247("remove")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> remove(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("enable")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> setEnabled(ctx.getSource(), StringArgumentType.getString(ctx, "name"), true))))
                .then(class_2170.method_9247("disable")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> setEnabled(ctx.getSource(), StringArgumentType.getString(ctx, "name"), false))))
                .then(class_2170.method_9247("info")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> info(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("settime")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .then(class_2170.method_9244("respawnSeconds", IntegerArgumentType.integer(1))
                            .executes(ctx -> setTime(ctx.getSource(), StringArgumentType.getString(ctx, "name"), IntegerArgumentType.getInteger(ctx, "respawnSeconds"))))))
                .then(class_2170.method_9247("cleartime")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> clearTime(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("setplaceholder")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .then(class_2170.method_9244("blockId", class_2232.method_9441())
                            .executes(ctx -> setPlaceholder(ctx.getSource(), StringArgumentType.getString(ctx, "name"), class_2232.method_9443(ctx, "blockId").toString())))))
                .then(class_2170.method_9247("clearplaceholder")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> clearPlaceholder(ctx.getSource(), StringArgumentType.getString(ctx, "name"))))))
            .then(class_2170.method_9247("ore")
                .then(class_2170.method_9247("list")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> listOres(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("add")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .then(class_2170.method_9244("blockOrTag", StringArgumentType.greedyString())
                            .executes(ctx -> addOre(ctx.getSource(), StringArgumentType.getString(ctx, "name"), StringArgumentType.getString(ctx, "blockOrTag"))))))
                .then(class_2170.method_9247("remove")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .then(class_2170.method_9244("blockOrTag", StringArgumentType.greedyString())
                            .executes(ctx -> removeOre(ctx.getSource(), StringArgumentType.getString(ctx, "name"), StringArgumentType.getString(ctx, "blockOrTag"))))))
                .then(class_2170.method_9247("clear")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> clearOres(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("settime")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .then(class_2170.method_9244("blockId", class_2232.method_9441())
                            .then(class_2170.method_9244("respawnSeconds", IntegerArgumentType.integer(1))
                                .executes(ctx -> setOreTime(ctx.getSource(), StringArgumentType.getString(ctx, "name"), class_2232.method_9443(ctx, "blockId").toString(), IntegerArgumentType.getInteger(ctx, "respawnSeconds")))))))
                .then(class_2170.method_9247("cleartime")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .then(class_2170.method_9244("blockId", class_2232.method_9441())
                            .executes(ctx -> clearOreTime(ctx.getSource(), StringArgumentType.getString(ctx, "name"), class_2232.method_9443(ctx, "blockId").toString()))))));
    }

    /**
     * Gates every root. The permission level comes from config and is passed to the source check,
     * so a config change takes effect on the next check.
     */
    private static boolean canUse(class_2168 source) {
        // Falls back to level 2 when CONFIG is still null, so the gate still works if it is
        // evaluated before config is loaded.
        int level = VoidOreRegenMod.CONFIG == null ? 2 : VoidOreRegenMod.CONFIG.commandPermissionLevel;
        return source.method_9259(level);
    }

    private static int reload(class_2168 source) {
        VoidOreRegenMod.reload();
        // The reply is read after reload runs, so the "reloaded" text comes from the newly loaded
        // config and not the old one.
        send(source, VoidOreRegenMod.CONFIG.messages.reloaded);
        return 1;
    }

    /**
     * Toggles the global switch and saves it at once. A later reload therefore reads the same
     * value back instead of undoing the toggle.
     */
    private static int setGlobalEnabled(class_2168 source, boolean enabled) {
        VoidOreRegenMod.CONFIG.enabled = enabled;
        VoidOreRegenMod.CONFIG.save();
        send(source, "Void Ore Regen " + (enabled ? "enabled" : "disabled") + ".");
        return 1;
    }

    /**
     * The throws clause here, and on the other player-only handlers, lets the exception from
     * method_9207 reach Brigadier, which reports it to the sender as a command failure.
     */
    private static int giveTool(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // When the config turns the tool off, the command returns 0 without handing out anything.
        if (!VoidOreRegenMod.CONFIG.selectionToolEnabled) {
            send(source, "The ore regen selection tool is disabled in the config.");
            return 0;
        }

        SelectionToolHandler.giveSelectionTool(player);
        send(source, "Given selection tool: " + VoidOreRegenMod.CONFIG.selectionToolName + ". Left-click a block for pos1, right-click a block for pos2.");
        return 1;
    }

    private static int showSelection(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // An empty Optional from getComplete is read as "both corners not set yet", and the
        // command stops with 0.
        Optional<SelectionManager.Selection> selection = VoidOreRegenMod.SELECTIONS.getComplete(player.method_5667());
        if (selection.isEmpty()) {
            send(source, "No complete selection. Set pos1 and pos2 first.");
            return 0;
        }

        class_3218 world = player.method_51469();
        // The world id string is built the same way in setPos, create and here, so this plain
        // string comparison with the stored selection world is consistent across commands.
        String currentWorldId = world.method_27983().method_29177().toString();
        // The box is only drawn when the player is in the same dimension as the selection.
        // Otherwise the reply names both worlds and the command returns 0.
        if (!currentWorldId.equals(selection.get().world)) {
            send(source, "Your selection is in " + selection.get().world + ", but you are currently in " + currentWorldId + ".");
            return 0;
        }

        SelectionToolHandler.showSelectionBox(player);
        send(source, "Displayed current ore regen selection box.");
        return 1;
    }

    private static int clearSelection(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Clears the selection keyed by this player's method_5667 value, the same key that setPos
        // and getComplete use.
        VoidOreRegenMod.SELECTIONS.clear(player.method_5667());
        send(source, "Cleared your current ore regen selection.");
        return 1;
    }

    /**
     * Prints config values and two live counts. The region count comes from REGIONS, and the
     * pending and ready counts come from PENDING at the moment of the call.
     */
    private static int status(class_2168 source) {
        OreRegenConfig config = VoidOreRegenMod.CONFIG;
        send(source, "Void Ore Regen status:");
        send(source, "- enabled: " + config.enabled);
        send(source, "- requireRegion: " + config.requireRegion);
        send(source, "- defaultRespawnSeconds: " + config.defaultRespawnSeconds);
        send(source, "- placeholderBlock: " + config.placeholderBlock);
        send(source, "- regions: " + VoidOreRegenMod.REGIONS.regions().size());
        send(source, "- pending: " + VoidOreRegenMod.PENDING.size() + " (ready now: " + VoidOreRegenMod.PENDING.readyCount() + ")");
        send(source, "- selectionToolEnabled: " + config.selectionToolEnabled);
        send(source, "- selectionToolName: " + config.selectionToolName);
        send(source, "- selectionBoxEnabled: " + config.selectionBoxEnabled);
        return 1;
    }

    /**
     * index 1 writes pos1 and any other value writes pos2. The tree only ever passes 1 or 2. Each
     * corner is stored together with the world id it was taken in, which later lets create and
     * showSelection detect a dimension mismatch.
     */
    private static int setPos(class_2168 source, int index) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_3218 world = player.method_51469();
        class_2338 pos = player.method_24515();
        String worldId = world.method_27983().method_29177().toString();

        if (index == 1) {
            VoidOreRegenMod.SELECTIONS.setPos1(player.method_5667(), worldId, pos);
        } else {
            VoidOreRegenMod.SELECTIONS.setPos2(player.method_5667(), worldId, pos);
        }

        send(source, "Position " + index + " set to " + formatPos(pos) + " in " + worldId + ".");
        // The box is shown after every corner update, including the first one, whatever the state
        // of the other corner.
        SelectionToolHandler.showSelectionBox(player);
        return 1;
    }

    /**
     * respawnSeconds is either -1 (no override) or a value of at least 1 from the argument. The
     * region takes its world and both corners from the stored selection, not from the player's
     * current position.
     */
    private static int create(class_2168 source, String name, int respawnSeconds) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_3218 currentWorld = player.method_51469();
        String currentWorldId = currentWorld.method_27983().method_29177().toString();
        Optional<SelectionManager.Selection> selection = VoidOreRegenMod.SELECTIONS.getComplete(player.method_5667());

        if (selection.isEmpty()) {
            send(source, "Set both corners first with /oreregen pos1 and /oreregen pos2.");
            return 0;
        }

        SelectionManager.Selection s = selection.get();
        // Rejects the request when the player has moved to another dimension since setting the
        // corners, so the region is never created for a world the player is not in.
        if (!currentWorldId.equals(s.world)) {
            send(source, "Both positions must be in your current dimension. Current: " + currentWorldId + ", selection: " + s.world + ".");
            return 0;
        }

        // The region is built before the duplicate check. REGIONS.add returning false means the
        // name is already taken, and the new object is discarded.
        RegenRegion region = new RegenRegion(name, s.world, s.pos1, s.pos2, respawnSeconds);
        if (!VoidOreRegenMod.REGIONS.add(region)) {
            send(source, "A region named '" + name + "' already exists.");
            return 0;
        }

        send(source, "Created ore regen region '" + name + "' with " + timeText(region) + " respawn. " + region.boundsText());
        return 1;
    }

    private static int remove(class_2168 source, String name) {
        // REGIONS.remove reports whether a region with that name existed. Entries already in
        // PENDING stay there, as the reply says.
        if (!VoidOreRegenMod.REGIONS.remove(name)) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }
        send(source, "Removed region '" + name + "'. Pending ores are not cleared automatically.");
        return 1;
    }

    /**
     * Shared by region enable and disable. It updates the found region in place, then saves.
     */
    private static int setEnabled(class_2168 source, String name, boolean enabled) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }

        region.get().enabled = enabled;
        VoidOreRegenMod.REGIONS.save();
        // The reply uses the stored region.name rather than the typed argument, so it shows the
        // name exactly as findByName resolved it.
        send(source, (enabled ? "Enabled" : "Disabled") + " region '" + region.get().name + "'.");
        return 1;
    }

    /**
     * seconds is at least 1 because of the argument bound, so after this call timeText shows e.g.
     * "45s" for 45.
     */
    private static int setTime(class_2168 source, String name, int seconds) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }

        region.get().respawnSeconds = seconds;
        VoidOreRegenMod.REGIONS.save();
        send(source, "Set '" + region.get().name + "' region respawn time to " + seconds + " seconds.");
        return 1;
    }

    private static int clearTime(class_2168 source, String name) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }

        // -1 is the same "no override" value create uses when no time is given. timeText then
        // shows "per-ore/global".
        region.get().respawnSeconds = -1;
        VoidOreRegenMod.REGIONS.save();
        send(source, "Cleared region respawn override for '" + region.get().name + "'. It now uses per-ore/global config.");
        return 1;
    }

    private static int setPlaceholder(class_2168 source, String name, String blockId) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }

        // blockId is the parsed block argument converted to a string, so the stored value is that
        // string form.
        region.get().placeholderBlock = blockId;
        VoidOreRegenMod.REGIONS.save();
        send(source, "Set placeholder for '" + region.get().name + "' to " + blockId + ".");
        return 1;
    }

    private static int clearPlaceholder(class_2168 source, String name) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }

        // info treats a null or blank placeholder as "none", so after this call it reports no
        // override.
        region.get().placeholderBlock = "";
        VoidOreRegenMod.REGIONS.save();
        send(source, "Cleared placeholder override for '" + region.get().name + "'.");
        return 1;
    }

    /**
     * Dumps one region. The null and empty checks below turn a missing value into a fallback label
     * instead of printing null.
     */
    private static int info(class_2168 source, String name) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }

        RegenRegion r = region.get();
        send(source, "Region '" + r.name + "':");
        send(source, "- enabled: " + r.enabled);
        send(source, "- bounds: " + r.boundsText());
        send(source, "- respawn: " + timeText(r));
        send(source, "- placeholder override: " + (r.placeholderBlock == null || r.placeholderBlock.isBlank() ? "none" : r.placeholderBlock));
        // An empty or null ore list is reported as "global config", the same reading listOres and
        // clearOres use.
        send(source, "- ore list: " + (r.oreBlocks == null || r.oreBlocks.isEmpty() ? "global config" : String.join(", ", r.oreBlocks)));
        send(source, "- per-ore times: " + (r.respawnSecondsByBlock == null || r.respawnSecondsByBlock.isEmpty() ? "none" : r.respawnSecondsByBlock.toString()));
        return 1;
    }

    /**
     * Returns the number of regions listed, or 0 when there are none. This lets a caller of the
     * command tell the empty case apart.
     */
    private static int list(class_2168 source) {
        if (VoidOreRegenMod.REGIONS.regions().isEmpty()) {
            send(source, "No ore regen regions exist yet.");
            return 0;
        }
        send(source, "Ore regen regions:");
        for (RegenRegion region : VoidOreRegenMod.REGIONS.regions()) {
            send(source, "- " + region.name + " | " + (region.enabled ? "enabled" : "disabled") + " | " + timeText(region) + " | " + region.boundsText());
        }
        return VoidOreRegenMod.REGIONS.regions().size();
    }

    private static int here(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_3218 world = player.method_51469();
        class_2338 pos = player.method_24515();
        String worldId = world.method_27983().method_29177().toString();
        int count = 0;
        for (RegenRegion region : VoidOreRegenMod.REGIONS.regions()) {
            // Regions can overlap, so every region containing the player's position is reported.
            // The return value is how many matched, e.g. 2 when the player stands where two
            // regions overlap, and 0 when none do.
            if (region.contains(worldId, pos)) {
                send(source, "You are inside region '" + region.name + "' | " + (region.enabled ? "enabled" : "disabled") + " | " + timeText(region) + ".");
                count++;
            }
        }
        if (count == 0) {
            send(source, "You are not inside an ore regen region.");
        }
        return count;
    }

    /**
     * The result is the total pending size, not the ready count that the message also shows.
     */
    private static int pendingCount(class_2168 source) {
        send(source, "Pending ores: " + VoidOreRegenMod.PENDING.size() + " (ready now: " + VoidOreRegenMod.PENDING.readyCount() + ").");
        return VoidOreRegenMod.PENDING.size();
    }

    private static int pendingClear(class_2168 source) {
        // PENDING.clear returns how many entries it dropped, and that number becomes the command
        // result. Placeholder blocks already in the world stay as they are.
        int cleared = VoidOreRegenMod.PENDING.clear();
        send(source, "Cleared " + cleared + " pending ore entries. Existing placeholder blocks are not replaced by this command.");
        return cleared;
    }

    private static int listOres(class_2168 source, String name) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }
        RegenRegion r = region.get();
        // An empty list means the region falls back to the global ore list. That case returns 0,
        // while a non-empty list returns its size, e.g. 3 for three entries.
        if (r.oreBlocks == null || r.oreBlocks.isEmpty()) {
            send(source, "Region '" + r.name + "' uses global config ore list.");
            return 0;
        }
        send(source, "Region '" + r.name + "' ore list: " + String.join(", ", r.oreBlocks));
        return r.oreBlocks.size();
    }

    private static int addOre(class_2168 source, String name, String blockOrTag) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }
        RegenRegion r = region.get();
        // The contains check keeps each block-or-tag string at most once. A repeated add leaves
        // the list unchanged but still saves and still replies "Added".
        if (!r.oreBlocks.contains(blockOrTag)) {
            // blockOrTag is stored exactly as typed, spaces included, since it came from a greedy
            // string argument.
            r.oreBlocks.add(blockOrTag);
        }
        VoidOreRegenMod.REGIONS.save();
        send(source, "Added " + blockOrTag + " to region '" + r.name + "'.");
        return 1;
    }

    private static int removeOre(class_2168 source, String name, String blockOrTag) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }
        // removed is false when the exact string is not in the list. save still runs, and the
        // result is 0 in that case.
        boolean removed = region.get().oreBlocks.remove(blockOrTag);
        VoidOreRegenMod.REGIONS.save();
        send(source, (removed ? "Removed " : "Did not find ") + blockOrTag + " in region '" + region.get().name + "'.");
        return removed ? 1 : 0;
    }

    private static int clearOres(class_2168 source, String name) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }
        // Emptying the list puts the region back on the global ore list, as listOres and info read
        // an empty list.
        region.get().oreBlocks.clear();
        VoidOreRegenMod.REGIONS.save();
        send(source, "Cleared region-specific ore list for '" + region.get().name + "'. It now uses global config.");
        return 1;
    }

    private static int setOreTime(class_2168 source, String name, String blockId, int seconds) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }
        // put replaces any existing time for the same blockId. The key is the block argument's
        // string form, so it matches what setPlaceholder and clearOreTime produce.
        region.get().respawnSecondsByBlock.put(blockId, seconds);
        VoidOreRegenMod.REGIONS.save();
        send(source, "Set " + blockId + " respawn in region '" + region.get().name + "' to " + seconds + " seconds.");
        return 1;
    }

    private static int clearOreTime(class_2168 source, String name, String blockId) {
        Optional<RegenRegion> region = VoidOreRegenMod.REGIONS.findByName(name);
        if (region.isEmpty()) {
            send(source, "No region named '" + name + "' exists.");
            return 0;
        }
        // Map.remove returns null when no entry existed, which becomes removed false and a command
        // result of 0.
        boolean removed = region.get().respawnSecondsByBlock.remove(blockId) != null;
        VoidOreRegenMod.REGIONS.save();
        send(source, (removed ? "Cleared " : "No override found for ") + blockId + " in region '" + region.get().name + "'.");
        return removed ? 1 : 0;
    }

    // A non-positive respawn time means the region has no override of its own.
    private static String timeText(RegenRegion region) {
        // Examples: respawnSeconds 30 gives "30s", and -1 gives "per-ore/global".
        return region.respawnSeconds > 0 ? region.respawnSeconds + "s" : "per-ore/global";
    }

    /**
     * Every reply in this class goes through here, so all feedback reaches the sender in the same
     * way, with the second argument always false.
     */
    private static void send(class_2168 source, String message) {
        source.method_9226(() -> class_2561.method_43470(message), false);
    }

    /**
     * Joins the three coordinate components with single spaces, e.g. "10 64 -5", for the reply
     * after pos1 or pos2.
     */
    private static String formatPos(class_2338 pos) {
        return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }
}
