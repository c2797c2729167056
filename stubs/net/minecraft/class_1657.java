// Stand-in for Minecraft's PlayerEntity, a type only: the state lives in the server player.
package net.minecraft;

public abstract class class_1657 {
}
