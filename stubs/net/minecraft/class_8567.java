// Stand-in for Minecraft's LootContextParameterSet, of which the mod uses the builder: the values
// a loot table may read. The stand-in loot reads none, so the builder keeps none.
package net.minecraft;

public final class class_8567 {
    private class_8567() {
    }

    public static final class class_8568 {
        public class_8568(class_3218 world) {
        }

        public <T> class_8568 method_51874(class_169<T> parameter, T value) {
            return this;
        }

        public <T> class_8568 method_51877(class_169<T> parameter, T value) {
            return this;
        }
    }
}
