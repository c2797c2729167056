// Stand-in for Minecraft's World: blocks by position (air where nothing was set), and a record of
// the item entities, experience and particles that land in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 {
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    /**
     * Lines such as "[drop] 1 minecraft:diamond at 3 64 5", in the order they happened.
     */
    public final List<String> events = new ArrayList<>();
    public int particles;

    protected class_1937(String id) {
        this.key = class_5321.method_29179(class_7924.field_41223, class_2960.method_12829(id));
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    void addDrop(class_1799 stack, double x, double y, double z) {
        events.add("[drop] " + stack + " at " + (int) Math.floor(x) + " " + (int) Math.floor(y) + " " + (int) Math.floor(z));
    }

    void addExperience(int amount, class_2338 pos) {
        events.add("[xp] " + amount + " at " + pos);
    }
}
