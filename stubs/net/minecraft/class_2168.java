// Stand-in for Minecraft's ServerCommandSource: who runs a command, with which permission level,
// and where its feedback goes.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

public final class class_2168 {
    private final class_3222 player;
    private final int level;

    /**
     * A source without a player is the server console.
     */
    public class_2168(class_3222 player, int level) {
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (player != null) {
            player.method_7353(feedback.get(), false);
        } else {
            System.out.println(feedback.get().getString());
        }
    }
}
