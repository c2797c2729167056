// Stand-in for Minecraft's Registry: ids to values and back, with a default for unknown ids.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    public class_2378(String defaultId) {
        this.defaultId = class_2960.method_12829(defaultId);
    }

    public T register(String id, T value) {
        byId.put(class_2960.method_12829(id), value);
        ids.put(value, class_2960.method_12829(id));
        return value;
    }

    public class_2960 method_10221(T value) {
        // Null for an unregistered value; Minecraft's defaulted registries give the default id.
        return ids.get(value);
    }

    public T method_10223(class_2960 id) {
        return byId.getOrDefault(id, byId.get(defaultId));
    }
}
