/*
 * Turns a player's block break on the server into a timed regeneration: the vanilla break is
 * cancelled, drops are produced by this code, and a placeholder block is placed where the block
 * was. The event callback runs a series of checks against the shared config, the pending-regen
 * store and the region lookup, and each check can either let vanilla proceed or cancel. When all
 * checks pass, it gathers the drops, checks inventory room, hands out items, experience and tool
 * damage, then swaps in the placeholder and records the pending regen.
 */
package com.dradavan.oreregen;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8567;

public final class OreBreakHandler {
    private OreBreakHandler() {}

    public static void register() {
        // Returning true lets the normal break go ahead. Returning false cancels it, so the paths
        // that end in false either block the break or have already done all of its work here.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Only the server side is handled. Any other world or player falls through to the
            // normal break.
            if (!(world instanceof class_3218 serverWorld) || !(player instanceof class_3222 serverPlayer)) return true;

            OreRegenConfig config = VoidOreRegenMod.CONFIG;

            if (!config.enabled) {
                return true;
            }

            // Never let the player break a position whose regen is still pending.
            if (VoidOreRegenMod.PENDING.contains(serverWorld, pos) && config.protectPlaceholder) {
                return false;
            }

            // Do not double-break placeholder itself.
            if (isProtectedPlaceholder(serverWorld, pos, state, config)) {
                return false;
            }

            String worldId = serverWorld.method_27983().method_29177().toString();

            if (!config.worldAllowed(worldId)) {
                return true;
            }

            if (!config.yAllowed(pos.method_10264())) {
                return true;
            }

            Optional<RegenRegion> regionOpt = VoidOreRegenMod.REGIONS.regionAt(serverWorld, pos, state, config);

            if (config.requireRegion && regionOpt.isEmpty()) {
                return true;
            }

            // When no region is required, the block still needs either a matching region or a
            // configured ore. Otherwise the break is left to vanilla.
            if (!config.requireRegion && regionOpt.isEmpty() && !VoidOreRegenMod.REGIONS.isConfiguredOre(state, config)) {
                return true;
            }

            if (serverPlayer.method_7337() && !config.allowCreativeMining) {
                return true;
            }

            String originalBlockId = OreRegenUtil.blockId(state);
            String originalBlockName = config.displayNameFor(originalBlockId);
            class_1799 tool = serverPlayer.method_6047();

            // The tool check applies only where the config asks for it and the block state's own
            // flag calls for a correct tool. A failed check cancels the break outright, with no
            // drops and no placeholder.
            if (config.requireCorrectToolFor(originalBlockId) && state.method_29291() && !serverPlayer.method_7305(state)) {
                sendActionBar(serverPlayer, format(config.messages.wrongTool, originalBlockName, 0, regionOpt.orElse(null)), config);
                return false;
            }

            int baseSeconds = config.respawnSeconds(originalBlockId, regionOpt.orElse(null));
            String placeholderId = config.placeholderFor(originalBlockId, regionOpt.orElse(null));
            class_2248 placeholderBlock = OreRegenUtil.blockFromId(placeholderId, class_2246.field_9987);
            // The id is rebuilt from the block that was actually resolved, so a lookup that fell
            // back to the default block is recorded as that block and not as the configured
            // string.
            placeholderId = OreRegenUtil.blockId(placeholderBlock.method_9564());

            // Drops are computed while the original block is still in the world. The inventory
            // check comes before anything is handed out, so a cancel here leaves the world and the
            // inventory unchanged.
            List<class_1799> drops = getDrops(serverWorld, pos, state, blockEntity, serverPlayer, tool, config);
            boolean directToInventory = config.directToInventoryFor(originalBlockId);

            if (directToInventory && config.cancelWhenInventoryFull && !canFitAllDrops(serverPlayer.method_31548(), drops)) {
                sendActionBar(serverPlayer, format(config.messages.inventoryFull, originalBlockName, baseSeconds, regionOpt.orElse(null)), config);
                return false;
            }

            giveOrDropDrops(serverWorld, pos, serverPlayer, drops, directToInventory, config);

            if (config.dropXpFor(originalBlockId) && !serverPlayer.method_7337()) {
                state.method_26180(serverWorld, pos, tool, true);
            }

            if (config.damageToolFor(originalBlockId) && config.toolDamageAmount > 0 && !serverPlayer.method_7337() && !tool.method_7960() && tool.method_7963()) {
                tool.method_7970(config.toolDamageAmount, serverPlayer, class_1304.field_6173);
            }

            // The placeholder is placed before the pending entry is added. The entry records the
            // resolved placeholder id, the region name (empty when there is no region) and the
            // base seconds.
            serverWorld.method_8652(pos, placeholderBlock.method_9564(), 3);
            VoidOreRegenMod.PENDING.add(serverWorld, pos, originalBlockId, placeholderId, regionOpt.map(r -> r.name).orElse(""), baseSeconds, config);

            if (config.notifyOnOreMined) {
                sendActionBar(serverPlayer, format(config.messages.mined, originalBlockName, baseSeconds, regionOpt.orElse(null)), config);
            }

            // Even a successful mine returns false, because the block has already been replaced
            // here and vanilla must not break it again.
            return false;
        });
    }

    private static boolean isProtectedPlaceholder(class_3218 world, class_2338 pos, class_2680 state, OreRegenConfig config) {
        if (!config.protectPlaceholder) {
            return false;
        }

        // With this option set, a placeholder block counts as protected only while its position
        // still has a pending regen.
        if (config.protectOnlyPendingPlaceholders) {
            if (!VoidOreRegenMod.PENDING.contains(world, pos)) {
                return false;
            }
        }

        return OreRegenUtil.sameBlock(state, config.placeholderBlock);
    }

    private static List<class_1799> getDrops(class_3218 world, class_2338 pos, class_2680 state, class_2586 blockEntity, class_3222 player, class_1799 tool, OreRegenConfig config) {
        // Without loot tables, the drop is one item of the block's own item form. When that stack
        // is empty, the result is an empty list.
        if (!config.useVanillaLootTables) {
            class_1799 stack = new class_1799(state.method_26204().method_8389());
            return stack.method_7960() ? List.of() : List.of(stack);
        }

        class_8567.class_8568 builder = new class_8567.class_8568(world)
                .method_51874(class_181.field_24424, class_243.method_24953(pos))
                .method_51874(class_181.field_1229, tool)
                .method_51877(class_181.field_1226, player)
                .method_51877(class_181.field_1228, blockEntity);

        return state.method_26189(builder);
    }

    /**
     * With direct delivery off, each non-empty drop is spawned as a copy at the block position.
     * With it on, each copy goes into the inventory, and whatever is not inserted or is left over
     * is thrown from the player, unless overflowToWorld is off and destroyOverflowItems is on, in
     * which case it is discarded.
     */
    private static void giveOrDropDrops(class_3218 world, class_2338 pos, class_3222 player, List<class_1799> drops, boolean directToInventory, OreRegenConfig config) {
        if (!directToInventory) {
            for (class_1799 stack : drops) {
                if (!stack.method_7960()) {
                    class_2248.method_9577(world, pos, stack.method_7972());
                }
            }
            return;
        }

        class_1661 inventory = player.method_31548();

        for (class_1799 drop : drops) {
            if (drop.method_7960()) {
                continue;
            }

            class_1799 copy = drop.method_7972();
            boolean inserted = inventory.method_7394(copy);

            if (!inserted || !copy.method_7960()) {
                if (config.overflowToWorld) {
                    player.method_7328(copy, false);
                } else if (!config.destroyOverflowItems) {
                    player.method_7328(copy, false);
                }
                // Otherwise the overflow is destroyed.
            }
        }
    }

    /**
     * Simulates insertion on copies of at most the first 36 slots, so the real inventory is never
     * changed. Each drop first tops up matching stacks, then fills empty slots. For example, 10
     * items against a matching slot of 60 with a cap of 64 move 4, and the remaining 6 go into the
     * first empty slot. If any drop still has items left, the answer is false.
     */
    private static boolean canFitAllDrops(class_1661 inventory, List<class_1799> drops) {
        List<class_1799> simulated = new ArrayList<>();

        for (int i = 0; i < 36 && i < inventory.method_5439(); i++) {
            simulated.add(inventory.method_5438(i).method_7972());
        }

        for (class_1799 drop : drops) {
            if (drop.method_7960()) {
                continue;
            }

            class_1799 remaining = drop.method_7972();

            for (class_1799 slot : simulated) {
                if (remaining.method_7960()) {
                    break;
                }

                if (slot.method_7960()) {
                    continue;
                }

                if (class_1799.method_31577(slot, remaining)) {
                    // The cap is the lower of the stack's own maximum and the inventory's maximum,
                    // so a smaller inventory limit is respected.
                    int max = Math.min(slot.method_7914(), inventory.method_5444());
                    int space = max - slot.method_7947();

                    if (space > 0) {
                        int move = Math.min(space, remaining.method_7947());
                        slot.method_7933(move);
                        remaining.method_7934(move);
                    }
                }
            }

            for (int i = 0; i < simulated.size() && !remaining.method_7960(); i++) {
                class_1799 slot = simulated.get(i);
                if (slot.method_7960()) {
                    // Empty slots are filled in order, and each takes at most one capped stack. A
                    // large drop can therefore spread across several empty slots.
                    int move = Math.min(remaining.method_7947(), Math.min(remaining.method_7914(), inventory.method_5444()));
                    class_1799 placed = remaining.method_7972();
                    placed.method_7939(move);
                    simulated.set(i, placed);
                    remaining.method_7934(move);
                }
            }

            if (!remaining.method_7960()) {
                return false;
            }
        }

        return true;
    }

    private static void sendActionBar(class_3222 player, String message, OreRegenConfig config) {
        // Nothing is sent when player messages are off or the message is null or blank. The true
        // argument targets the action bar, matching the method name.
        if (!config.showPlayerMessages || message == null || message.isBlank()) return;
        player.method_7353(class_2561.method_43470(message), true);
    }

    /**
     * A null template becomes an empty string and a null region gives an empty region name. The
     * placeholders {block}, {seconds} and {region} are replaced in that order.
     */
    private static String format(String template, String block, int seconds, RegenRegion region) {
        String regionName = region == null ? "" : region.name;

        return (template == null ? "" : template)
                .replace("{block}", block)
                .replace("{seconds}", Integer.toString(seconds))
                .replace("{region}", regionName);
    }
}
