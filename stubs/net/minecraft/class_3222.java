// Stand-in for Minecraft's ServerPlayerEntity: the stand-in server's one player, with its
// position, world, permission level, game mode, inventory and the messages it was sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3222 extends class_1657 {
    private final UUID uuid = UUID.randomUUID();
    public class_3218 world;
    public class_2338 pos;
    public int permissionLevel = 4;
    public boolean creative;
    public final class_1661 inventory = new class_1661();
    /**
     * Lines such as "[chat] …" and "[action bar] …", in the order they were sent.
     */
    public final List<String> messages = new ArrayList<>();

    public class_3222(class_3218 world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_3218 method_51469() {
        return world;
    }

    public class_2338 method_24515() {
        return pos;
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public boolean method_7337() {
        return creative;
    }

    public class_1799 method_6047() {
        return inventory.method_5438(inventory.selectedSlot);
    }

    public class_1799 method_6079() {
        return inventory.offHand;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /**
     * No tool is needed, or a pickaxe is in the main hand.
     */
    public boolean method_7305(class_2680 state) {
        return !state.method_29291() || !method_6047().method_7960() && method_6047().getItem().pickaxe;
    }

    public void method_7328(class_1799 stack, boolean retainOwnership) {
        world.addDrop(stack, pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        messages.add((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
