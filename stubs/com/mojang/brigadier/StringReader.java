// Stand-in for Brigadier's StringReader: a cursor over a typed command line that argument types
// read from.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.IntPredicate;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    /**
     * Reads the longest run of characters the test accepts, which may be empty.
     */
    public String readWhile(IntPredicate allowed) {
        int start = cursor;
        while (canRead() && allowed.test(peek())) {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public String readUnquotedString() {
        return readWhile(c -> c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '_' || c == '-' || c == '.' || c == '+');
    }

    public int readInt() throws CommandSyntaxException {
        // Unlike Brigadier, which also takes '.' into the number, this stub stops at a dot, so 1.5
        // reads as 1 and leaves .5.
        String number = readWhile(c -> c >= '0' && c <= '9' || c == '-');
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException(number.isEmpty() ? "Expected integer" : "Invalid integer '" + number + "'");
        }
    }
}
