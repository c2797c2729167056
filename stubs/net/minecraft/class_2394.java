// Stand-in for Minecraft's ParticleEffect: a kind of particle.
package net.minecraft;

public final class class_2394 {
}
