// Stand-in for Brigadier's CommandSyntaxException: a parse or command failure whose message is
// what the player sees.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
