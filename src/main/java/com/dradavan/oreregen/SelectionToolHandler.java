/*
 * Lets permitted players mark selection corners with a tool item and shows the chosen box with
 * particles. Breaking a block while holding the tool in either hand sets corner 1 and cancels the
 * break; using a block with the tool in the hand used sets corner 2. Both paths store the corner
 * in VoidOreRegenMod.SELECTIONS and redraw the box at once, and a server-tick hook redraws it
 * every selectionBoxRefreshTicks ticks for players still holding the tool. The tool is recognised
 * by a custom-data marker written here, or optionally by its display name.
 */
package com.dradavan.oreregen;

import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class SelectionToolHandler {
    /**
     * Boolean key written into the stack's custom data by createSelectionTool and looked for first
     * by isSelectionTool.
     */
    private static final String TOOL_MARKER = "void_ore_regen_selection_tool";
    /**
     * One counter for all players, so every player's box is redrawn on the same ticks.
     */
    private static int tickCounter = 0;

    private SelectionToolHandler() {
    }

    public static void register() {
        // Returning false from this BEFORE hook stops the break, so the block stays and only
        // corner 1 is recorded; true lets the break go on as normal.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (!(world instanceof class_3218 serverWorld) || !(player instanceof class_3222 serverPlayer)) {
                return true;
            }

            if (!canUseSelectionTool(serverPlayer) || !isHoldingSelectionTool(serverPlayer)) {
                return true;
            }

            setPosition(serverPlayer, serverWorld, pos, 1);
            return false;
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (hand != class_1268.field_5808) {
                return class_1269.field_5811;
            }

            if (!(world instanceof class_3218 serverWorld) || !(player instanceof class_3222 serverPlayer)) {
                return class_1269.field_5811;
            }

            if (!canUseSelectionTool(serverPlayer) || !isSelectionTool(serverPlayer.method_5998(hand))) {
                return class_1269.field_5811;
            }

            // Corner 2 is the block in the hit result; this path returns a different result from
            // every other path in the hook.
            setPosition(serverPlayer, serverWorld, hitResult.method_17777(), 2);
            return class_1269.field_5812;
        });

        ServerTickEvents.END_SERVER_TICK.register(SelectionToolHandler::tick);
    }

    /**
     * Sets the configured name, or "Ore Regen Selector" when blank, a second component to true,
     * and the marker in custom data, so isSelectionTool still spots the item after it is renamed.
     */
    public static class_1799 createSelectionTool() {
        OreRegenConfig config = VoidOreRegenMod.CONFIG;
        String name = config.selectionToolName == null || config.selectionToolName.isBlank()
                ? "Ore Regen Selector"
                : config.selectionToolName;

        class_1799 stack = new class_1799(class_1802.field_8377);
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        stack.method_57379(class_9334.field_49641, true);

        class_2487 nbt = new class_2487();
        nbt.method_10556(TOOL_MARKER, true);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        return stack;
    }

    /**
     * Checks in order: a non-empty stack of the tool item type, then the marker; without the
     * marker, the stack passes only if config allows named items and its display name equals the
     * configured name exactly, case included.
     */
    public static boolean isSelectionTool(class_1799 stack) {
        OreRegenConfig config = VoidOreRegenMod.CONFIG;
        if (stack == null || stack.method_7960() || !stack.method_31574(class_1802.field_8377)) {
            return false;
        }

        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData != null && customData.method_57450(TOOL_MARKER)) {
            return true;
        }

        if (!config.selectionToolAllowNamedDiamondPickaxe) {
            return false;
        }

        String configuredName = config.selectionToolName == null || config.selectionToolName.isBlank()
                ? "Ore Regen Selector"
                : config.selectionToolName;
        return configuredName.equals(stack.method_7964().getString());
    }

    public static boolean isHoldingSelectionTool(class_3222 player) {
        return isSelectionTool(player.method_6047()) || isSelectionTool(player.method_6079());
    }

    public static void giveSelectionTool(class_3222 player) {
        class_1799 stack = createSelectionTool();
        // When the inventory insert returns false, the same stack goes to player.method_7328
        // instead.
        boolean inserted = player.method_31548().method_7394(stack);
        if (!inserted) {
            player.method_7328(stack, false);
        }
    }

    /**
     * Draws only when a complete selection exists and its world equals the player's current world,
     * so a box set in another world is not drawn here.
     */
    public static void showSelectionBox(class_3222 player) {
        Optional<SelectionManager.Selection> selection = VoidOreRegenMod.SELECTIONS.getComplete(player.method_5667());
        if (selection.isEmpty()) {
            return;
        }

        class_3218 world = player.method_51469();
        String currentWorldId = world.method_27983().method_29177().toString();
        SelectionManager.Selection s = selection.get();
        if (!currentWorldId.equals(s.world)) {
            return;
        }

        drawBox(player, world, s);
    }

    /**
     * Needs both the config switch and the player's permission check against
     * config.commandPermissionLevel.
     */
    private static boolean canUseSelectionTool(class_3222 player) {
        OreRegenConfig config = VoidOreRegenMod.CONFIG;
        return config.selectionToolEnabled && player.method_5687(config.commandPermissionLevel);
    }

    private static void setPosition(class_3222 player, class_3218 world, class_2338 pos, int index) {
        String worldId = world.method_27983().method_29177().toString();
        // Any index other than 1 sets corner 2.
        if (index == 1) {
            VoidOreRegenMod.SELECTIONS.setPos1(player.method_5667(), worldId, pos);
        } else {
            VoidOreRegenMod.SELECTIONS.setPos2(player.method_5667(), worldId, pos);
        }

        player.method_7353(class_2561.method_43470("Ore regen position " + index + " set to " + formatPos(pos) + " in " + worldId + "."), true);
        // Redraws at once so the player need not wait for the next refresh tick.
        showSelectionBox(player);
    }

    /**
     * Example: with selectionBoxRefreshTicks 20, boxes are drawn when the counter reaches 20, 40,
     * 60 and so on; 0 or below is raised to 1, drawing every tick. The counter does not advance
     * while the tool or the box is switched off.
     */
    private static void tick(MinecraftServer server) {
        OreRegenConfig config = VoidOreRegenMod.CONFIG;
        if (!config.selectionToolEnabled || !config.selectionBoxEnabled) {
            return;
        }

        tickCounter++;
        int refreshTicks = Math.max(1, config.selectionBoxRefreshTicks);
        if (tickCounter % refreshTicks != 0) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            if (canUseSelectionTool(player) && isHoldingSelectionTool(player)) {
                showSelectionBox(player);
            }
        }
    }

    /**
     * Adds 1 on the max side so the outline wraps the far block too: corners (0,64,0) and (2,64,5)
     * give a box from 0,64,0 to 3,65,6. The twelve edges are drawn in groups of four along X, Z
     * and Y, sharing one particle budget.
     */
    private static void drawBox(class_3222 player, class_3218 world, SelectionManager.Selection selection) {
        if (!VoidOreRegenMod.CONFIG.selectionBoxEnabled) {
            return;
        }

        int minX = Math.min(selection.pos1.method_10263(), selection.pos2.method_10263());
        int minY = Math.min(selection.pos1.method_10264(), selection.pos2.method_10264());
        int minZ = Math.min(selection.pos1.method_10260(), selection.pos2.method_10260());
        int maxX = Math.max(selection.pos1.method_10263(), selection.pos2.method_10263()) + 1;
        int maxY = Math.max(selection.pos1.method_10264(), selection.pos2.method_10264()) + 1;
        int maxZ = Math.max(selection.pos1.method_10260(), selection.pos2.method_10260()) + 1;

        // Once selectionBoxMaxParticles points are used, the remaining edges are skipped, so a
        // large box may show only its first edges. Spacing below 0.25 is raised to 0.25.
        ParticleCounter counter = new ParticleCounter(Math.max(1, VoidOreRegenMod.CONFIG.selectionBoxMaxParticles));
        double step = Math.max(0.25, VoidOreRegenMod.CONFIG.selectionBoxParticleSpacing);

        drawLine(player, world, minX, minY, minZ, maxX, minY, minZ, step, counter);
        drawLine(player, world, minX, minY, maxZ, maxX, minY, maxZ, step, counter);
        drawLine(player, world, minX, maxY, minZ, maxX, maxY, minZ, step, counter);
        drawLine(player, world, minX, maxY, maxZ, maxX, maxY, maxZ, step, counter);

        drawLine(player, world, minX, minY, minZ, minX, minY, maxZ, step, counter);
        drawLine(player, world, maxX, minY, minZ, maxX, minY, maxZ, step, counter);
        drawLine(player, world, minX, maxY, minZ, minX, maxY, maxZ, step, counter);
        drawLine(player, world, maxX, maxY, minZ, maxX, maxY, maxZ, step, counter);

        drawLine(player, world, minX, minY, minZ, minX, maxY, minZ, step, counter);
        drawLine(player, world, maxX, minY, minZ, maxX, maxY, minZ, step, counter);
        drawLine(player, world, minX, minY, maxZ, minX, maxY, maxZ, step, counter);
        drawLine(player, world, maxX, minY, maxZ, maxX, maxY, maxZ, step, counter);
    }

    /**
     * Splits the line into points = ceil(length / step) segments, at least one, and emits points +
     * 1 evenly spaced points including both ends, stopping when the budget runs out. Example:
     * length 3 with step 0.5 gives 6 segments and 7 points at 0, 0.5, ..., 3.
     */
    private static void drawLine(class_3222 player, class_3218 world, double x1, double y1, double z1, double x2, double y2, double z2, double step, ParticleCounter counter) {
        if (counter.isFull()) {
            return;
        }

        double dx = x2 - x1;
        double dy = y2 - y1;
        double dz = z2 - z1;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        int points = Math.max(1, (int) Math.ceil(length / step));

        for (int i = 0; i <= points; i++) {
            if (counter.isFull()) {
                return;
            }

            double t = points == 0 ? 0.0D : (double) i / points;
            double x = x1 + dx * t;
            double y = y1 + dy * t;
            double z = z1 + dz * t;

            world.method_14166(player, class_2398.field_11207, true, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            counter.increment();
        }
    }

    private static String formatPos(class_2338 pos) {
        return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }

    /**
     * isFull is checked before each point, so the total across all twelve edges never exceeds max.
     */
    private static final class ParticleCounter {
        private final int max;
        private int count;

        private ParticleCounter(int max) {
            this.max = max;
        }

        private boolean isFull() {
            return count >= max;
        }

        private void increment() {
            count++;
        }
    }
}
