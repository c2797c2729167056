// Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by its exact word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public Object read(StringReader reader) {
        int start = reader.getCursor();
        String word = reader.readWhile(c -> c != ' ');
        if (word.equals(literal)) {
            return word;
        }
        reader.setCursor(start);
        // A mismatch gives null, where Brigadier's literal node throws a syntax error.
        return null;
    }

    @Override
    public String getName() {
        return literal;
    }
}
