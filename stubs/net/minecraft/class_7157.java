// Stand-in for Minecraft's CommandRegistryAccess, a type only: the mod's commands read no
// registry through it.
package net.minecraft;

public final class class_7157 {
}
