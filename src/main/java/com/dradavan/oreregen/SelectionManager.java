/*
 * Holds each player's two-corner selection in memory, keyed by UUID, until cleared; nothing is
 * saved. setPos1 and setPos2 create the entry on first use and each record one corner with the
 * world it was set in. getComplete hands the selection back only once both corners exist in the
 * same world.
 */
package com.dradavan.oreregen;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;

public final class SelectionManager {
    private final Map<UUID, Selection> selections = new HashMap<>();

    public void setPos1(UUID player, String world, class_2338 pos) {
        Selection selection = selections.computeIfAbsent(player, ignored -> new Selection());
        selection.world1 = world;
        selection.pos1 = pos;
    }

    public void setPos2(UUID player, String world, class_2338 pos) {
        Selection selection = selections.computeIfAbsent(player, ignored -> new Selection());
        selection.world2 = world;
        selection.pos2 = pos;
    }

    public Optional<Selection> getRaw(UUID player) {
        return Optional.ofNullable(selections.get(player));
    }

    public void clear(UUID player) {
        selections.remove(player);
    }

    /**
     * Returns empty if a corner or its world is missing or the two worlds differ; otherwise copies
     * world1 into world so callers read one field. The stored object itself is returned, so later
     * setPos calls change what callers hold.
     */
    public Optional<Selection> getComplete(UUID player) {
        Selection selection = selections.get(player);
        if (selection == null || selection.pos1 == null || selection.pos2 == null || selection.world1 == null || selection.world2 == null) {
            return Optional.empty();
        }

        if (!selection.world1.equals(selection.world2)) {
            return Optional.empty();
        }

        selection.world = selection.world1;
        return Optional.of(selection);
    }

    public static final class Selection {
        public String world;
        public String world1;
        public String world2;
        public class_2338 pos1;
        public class_2338 pos2;
    }
}
