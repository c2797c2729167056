// Stand-in for Minecraft's ItemStack: an item, a count, damage and data components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    private final class_1792 item;
    private int count;
    private int damage;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this.item = item;
        this.count = 1;
    }

    public class_1792 getItem() {
        return item;
    }

    public int getDamage() {
        return damage;
    }

    public boolean method_7960() {
        return item == class_1802.AIR || count <= 0;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item);
        copy.count = count;
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }

    public int method_7947() {
        return count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7933(int amount) {
        count += amount;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public int method_7914() {
        return item.maxCount;
    }

    public boolean method_7963() {
        return item.maxDamage > 0;
    }

    /**
     * The stack breaks, becoming empty, when its damage reaches the item's durability.
     */
    public void method_7970(int amount, class_1657 player, class_1304 slot) {
        // Unlike Minecraft, this stub ignores the player and slot, applies no Unbreaking
        // reduction, skips the damageable check and empties the whole stack on breaking; an item
        // with no durability empties on any call.
        damage += amount;
        if (damage >= item.maxDamage) {
            count = 0;
        }
    }

    public static boolean method_31577(class_1799 first, class_1799 second) {
        return first.item == second.item && first.damage == second.damage && first.components.equals(second.components);
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public <T> void method_57379(class_9331<T> type, T value) {
        components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<T> type) {
        return (T) components.get(type);
    }

    public class_2561 method_7964() {
        class_2561 name = method_57824(class_9334.field_49631);
        return name != null ? name : class_2561.method_43470(item.name());
    }

    @Override
    public String toString() {
        return count + " " + item.id + (damage > 0 ? " (damage " + damage + "/" + item.maxDamage + ")" : "")
                + (components.isEmpty() ? "" : " " + components.keySet() + " named " + method_7964().getString());
    }
}
