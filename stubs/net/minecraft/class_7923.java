// Stand-in for Minecraft's Registries: the block registry, where unknown ids give air.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>("minecraft:air");

    // The blocks register themselves here, so the registry is filled before its first lookup.
    static {
        class_2246.bootstrap();
    }

    private class_7923() {
    }
}
