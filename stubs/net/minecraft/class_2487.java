// Stand-in for Minecraft's NbtCompound: named values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2487 {
    final Map<String, Object> values = new HashMap<>();

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }
}
