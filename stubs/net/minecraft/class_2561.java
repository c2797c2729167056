// Stand-in for Minecraft's Text: here only literal text.
package net.minecraft;

/**
 * A bare string; Minecraft's Text adds style and siblings.
 */
public final class class_2561 {
    private final String string;

    private class_2561(String string) {
        this.string = string;
    }

    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }

    public String getString() {
        return string;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2561 text && text.string.equals(string);
    }

    @Override
    public int hashCode() {
        return string.hashCode();
    }
}
