// Stand-in for Minecraft's DataComponentTypes: custom name, enchantment glint and custom data.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<Boolean> field_49641 = new class_9331<>("enchantment_glint_override");
    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data");

    private class_9334() {
    }
}
