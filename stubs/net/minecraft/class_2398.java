// Stand-in for Minecraft's ParticleTypes: the one particle the selection box is drawn with.
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_11207 = new class_2394();

    private class_2398() {
    }
}
