/*
 * Static helpers that convert between a block state and the text id from class_7923.field_41175,
 * and that match states against lists of ids or '#'-prefixed tags. Text is parsed with
 * class_2960.method_12829, and each caller handles a null result as a failed parse, so bad input
 * yields false, the empty string or a fallback instead of an exception.
 */
package com.dradavan.oreregen;

import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class OreRegenUtil {
    private OreRegenUtil() {
    }

    /**
     * Gives the registry id text of the state's block, in the form matched by sameBlock and
     * matchesAny.
     */
    public static String blockId(class_2680 state) {
        return class_7923.field_41175.method_10221(state.method_26204()).toString();
    }

    /**
     * Returns the fallback for null, unparseable or unknown ids.
     */
    public static class_2248 blockFromId(String idText, class_2248 fallback) {
        class_2960 id = class_2960.method_12829(idText == null ? "" : idText);
        if (id == null) {
            return fallback;
        }
        class_2248 block = class_7923.field_41175.method_10223(id);
        // The registry returns air for unknown ids, so only accept air when it was asked for.
        if (block == class_2246.field_10124 && !"minecraft:air".equals(id.toString())) {
            return fallback;
        }
        return block;
    }

    /**
     * Entries beginning with '#' are tested as tags after the '#' is stripped, and all other
     * entries as exact ids; null, blank and unparseable entries are skipped, and the first match
     * returns true.
     */
    public static boolean matchesAny(class_2680 state, List<String> entries) {
        if (entries == null || entries.isEmpty()) {
            return false;
        }
        for (String raw : entries) {
            if (raw == null || raw.isBlank()) {
                continue;
            }
            String entry = raw.trim();
            if (entry.startsWith("#")) {
                class_2960 tagId = class_2960.method_12829(entry.substring(1));
                if (tagId != null && state.method_26164(class_6862.method_40092(class_7924.field_41254, tagId))) {
                    return true;
                }
            } else {
                class_2960 blockId = class_2960.method_12829(entry);
                if (blockId != null && class_7923.field_41175.method_10221(state.method_26204()).equals(blockId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False when the text does not parse, so no state matches a malformed id.
     */
    public static boolean sameBlock(class_2680 state, String blockId) {
        class_2960 id = class_2960.method_12829(blockId == null ? "" : blockId);
        return id != null && class_7923.field_41175.method_10221(state.method_26204()).equals(id);
    }

    /**
     * Trims and re-renders the parsed id, giving the empty string for null, blank or unparseable
     * text.
     */
    public static String cleanIdOrEmpty(String id) {
        if (id == null || id.isBlank()) {
            return "";
        }
        class_2960 parsed = class_2960.method_12829(id.trim());
        return parsed == null ? "" : parsed.toString();
    }
}
