// Stand-in for Minecraft's ServerWorld: a world on the server, which can send particles.
package net.minecraft;

public class class_3218 extends class_1937 {
    /**
     * The lowest x, y, z and the highest x, y, z of the particles sent since the last report.
     */
    public final double[] particleSpan = new double[6];

    public class_3218(String id) {
        super(id);
        resetParticles();
    }

    public void resetParticles() {
        particles = 0;
        java.util.Arrays.fill(particleSpan, 0, 3, Double.MAX_VALUE);
        java.util.Arrays.fill(particleSpan, 3, 6, -Double.MAX_VALUE);
    }

    /**
     * Counts the particles sent; the stand-in server reports them once a tick.
     */
    public <T extends class_2394> int method_14166(class_3222 viewer, T particle, boolean force, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        particles += count;
        double[] point = {x, y, z};
        for (int i = 0; i < 3; i++) {
            particleSpan[i] = Math.min(particleSpan[i], point[i]);
            particleSpan[i + 3] = Math.max(particleSpan[i + 3], point[i]);
        }
        return count;
    }
}
