// Stand-in for Minecraft's LootContextParameter, a type only: the key of one loot context value.
package net.minecraft;

public final class class_169<T> {
}
