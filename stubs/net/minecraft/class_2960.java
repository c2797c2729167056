// Stand-in for Minecraft's Identifier: a namespace:path id, the namespace defaulting to minecraft.
package net.minecraft;

public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * Returns null for text that is not a valid id.
     */
    public static class_2960 method_12829(String text) {
        int colon = text.indexOf(':');
        // A leading colon leaves an empty namespace, so ":stone" gives null; Minecraft reads it as
        // minecraft:stone.
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        if (namespace.isEmpty() || path.isEmpty() || !namespace.chars().allMatch(c -> valid(c, false)) || !path.chars().allMatch(c -> valid(c, true))) {
            return null;
        }
        return new class_2960(namespace, path);
    }

    private static boolean valid(int c, boolean slashAllowed) {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || slashAllowed && c == '/';
    }


    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
