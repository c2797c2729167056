// Stand-in for Minecraft's PlayerInventory: 36 main slots, the first 9 the hotbar, and the off
// hand.
package net.minecraft;

public final class class_1661 {
    private final class_1799[] main = new class_1799[36];
    public int selectedSlot;
    public class_1799 offHand = new class_1799(class_1802.AIR);

    public class_1661() {
        for (int i = 0; i < main.length; i++) {
            main[i] = new class_1799(class_1802.AIR);
        }
    }

    /**
     * Tops up matching stacks, then fills empty slots. What does not fit stays in the stack, and
     * the result tells whether anything went in.
     */
    public boolean method_7394(class_1799 stack) {
        int before = stack.method_7947();
        for (class_1799 slot : main) {
            if (!slot.method_7960() && class_1799.method_31577(slot, stack)) {
                int move = Math.min(stack.method_7947(), Math.min(slot.method_7914(), method_5444()) - slot.method_7947());
                if (move > 0) {
                    slot.method_7933(move);
                    stack.method_7934(move);
                }
            }
        }
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            if (main[i].method_7960()) {
                int move = Math.min(stack.method_7947(), Math.min(stack.method_7914(), method_5444()));
                main[i] = stack.method_7972();
                main[i].method_7939(move);
                stack.method_7934(move);
            }
        }
        return stack.method_7947() < before;
    }

    public int method_5439() {
        return main.length;
    }

    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    public int method_5444() {
        return 64;
    }
}
