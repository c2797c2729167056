// Stand-in for Minecraft's BlockState: the state of a block, here one per block.
package net.minecraft;

import java.util.List;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_29291() {
        return block.toolRequired;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return tag.registry().equals(class_7924.field_41254) && block.tags.contains(tag.id());
    }

    /**
     * The block's loot table: one of its material, or nothing.
     */
    public List<class_1799> method_26189(class_8567.class_8568 builder) {
        return block.loot == null ? List.of() : List.of(new class_1799(block.loot));
    }

    public void method_26180(class_3218 world, class_2338 pos, class_1799 tool, boolean dropExperience) {
        if (dropExperience && block.experience > 0) {
            world.addExperience(block.experience, pos);
        }
    }
}
