// Stand-in for Minecraft's Block: its item, whether it needs a pickaxe, what its loot is, the
// experience it drops and the tags it is in.
package net.minecraft;

import java.util.Set;

public class class_2248 {
    final class_1792 item;
    final boolean toolRequired;
    final class_1792 loot;
    final int experience;
    final Set<class_2960> tags;
    private final class_2680 defaultState = new class_2680(this);

    class_2248(class_1792 item, boolean toolRequired, class_1792 loot, int experience, Set<class_2960> tags) {
        this.item = item;
        this.toolRequired = toolRequired;
        this.loot = loot;
        this.experience = experience;
        this.tags = tags;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public class_1792 method_8389() {
        return item;
    }

    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        world.addDrop(stack, pos.method_10263(), pos.method_10264(), pos.method_10260());
    }
}
