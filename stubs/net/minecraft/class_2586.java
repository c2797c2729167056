// Stand-in for Minecraft's BlockEntity, a type only: the stand-in world has no block entities.
package net.minecraft;

public abstract class class_2586 {
}
