// Stand-in for Minecraft's LootContextParameters: origin, tool, breaking entity and block entity.
package net.minecraft;

public final class class_181 {
    public static final class_169<class_243> field_24424 = new class_169<>();
    public static final class_169<class_1799> field_1229 = new class_169<>();
    public static final class_169<class_1657> field_1226 = new class_169<>();
    public static final class_169<class_2586> field_1228 = new class_169<>();

    private class_181() {
    }
}
