// Stand-in for Minecraft's NbtComponent: an item's custom data, a copy of the compound it was
// made from.
package net.minecraft;

import java.util.Map;

public final class class_9279 {
    private final Map<String, Object> values;

    private class_9279(Map<String, Object> values) {
        this.values = values;
    }

    public static class_9279 method_57456(class_2487 nbt) {
        return new class_9279(Map.copyOf(nbt.values));
    }

    public boolean method_57450(String key) {
        return values.containsKey(key);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_9279 data && data.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
