// Stand-in for Minecraft's Blocks: air, stone, bedrock and the ores of the mod's default list,
// each registered under its id. Ores and stone need a pickaxe, and an ore's loot is its material.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", false, null, 0);
    public static final class_2248 field_10340 = register("stone", true, "stone", 0);
    public static final class_2248 field_9987 = register("bedrock", false, null, 0);

    static {
        for (String kind : new String[] {"coal", "iron", "copper", "gold", "redstone", "emerald", "lapis", "diamond"}) {
            String loot = switch (kind) {
                case "iron", "copper", "gold" -> "raw_" + kind;
                case "lapis" -> "lapis_lazuli";
                default -> kind;
            };
            // A fixed 3 for coal, redstone, emerald, lapis and diamond; Minecraft draws each from
            // a range, such as 0 to 2 for coal.
            int experience = loot.startsWith("raw_") ? 0 : 3;
            register(kind + "_ore", true, loot, experience, kind + "_ores");
            register("deepslate_" + kind + "_ore", true, loot, experience, kind + "_ores");
        }
        register("nether_gold_ore", true, "gold_nugget", 1, "gold_ores");
        register("nether_quartz_ore", true, "quartz", 3);
        register("ancient_debris", true, "ancient_debris", 0);
    }

    private class_2246() {
    }

    static void bootstrap() {
    }

    private static class_2248 register(String path, boolean toolRequired, String loot, int experience, String... tags) {
        Set<class_2960> tagIds = new HashSet<>();
        for (String tag : tags) {
            tagIds.add(class_2960.method_12829(tag));
        }
        String id = "minecraft:" + path;
        class_1792 item = path.equals("air") ? class_1802.AIR : class_1802.getOrRegister(id);
        class_2248 block = new class_2248(item, toolRequired, loot == null ? null : class_1802.getOrRegister("minecraft:" + loot), experience, tagIds);
        return class_7923.field_41175.register(id, block);
    }
}
