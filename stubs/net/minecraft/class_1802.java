// Stand-in for Minecraft's Items: every item by id, the diamond pickaxe and the empty item.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1802 {
    private static final Map<String, class_1792> ITEMS = new HashMap<>();

    public static final class_1792 AIR = register(new class_1792("minecraft:air", 64, 0, false));
    public static final class_1792 field_8377 = register(new class_1792("minecraft:diamond_pickaxe", 1, 1561, true));

    private class_1802() {
    }

    private static class_1792 register(class_1792 item) {
        ITEMS.put(item.id, item);
        return item;
    }

    /**
     * Returns the item with that id, registering a plain one the first time a block names it.
     */
    static class_1792 getOrRegister(String id) {
        return ITEMS.computeIfAbsent(id, ignored -> new class_1792(id, 64, 0, false));
    }

    /**
     * Returns null for an unknown id.
     */
    public static class_1792 byId(String id) {
        class_2246.bootstrap();
        class_2960 parsed = class_2960.method_12829(id);
        return parsed == null ? null : ITEMS.get(parsed.toString());
    }
}
