// Stand-in for Minecraft's Item: an id, a stack size, durability, and whether it is a pickaxe.
package net.minecraft;

public class class_1792 {
    public final String id;
    public final int maxCount;
    public final int maxDamage;
    public final boolean pickaxe;

    public class_1792(String id, int maxCount, int maxDamage, boolean pickaxe) {
        this.id = id;
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
        this.pickaxe = pickaxe;
    }

    /**
     * The display name, such as Diamond Pickaxe for minecraft:diamond_pickaxe.
     */
    public String name() {
        StringBuilder name = new StringBuilder();
        for (String word : id.substring(id.indexOf(':') + 1).split("_")) {
            name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
