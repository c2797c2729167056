// Stand-in for Minecraft's ActionResult: PASS lets the next listener answer, SUCCESS ends it.
package net.minecraft;

public enum class_1269 {
    field_5811,
    field_5812
}
