/*
 * Stand-in for the parsla parser library, which no registry serves: a small working replacement
 * written from this project's callers.
 */
package org.vinniks.parsla.tokenizer.text;

import java.util.ArrayList;
import java.util.List;

import org.vinniks.parsla.tokenizer.Token;

/**
 * Turns characters into tokens: the subclass handles each character, then the end of the input,
 * and pushes the tokens it finds.
 */
public abstract class AbstractTextTokenIterator {
    /**
     * A token and the position it starts at; a null token marks the end of the input.
     */
    public record PositionedToken(Token token, TextPosition position) {
    }

    private final CharacterIterator characterIterator;
    private final List<PositionedToken> tokens = new ArrayList<>();
    private int line = 1;
    private int column;
    private boolean lineEnded;

    protected AbstractTextTokenIterator(CharacterIterator characterIterator) {
        this.characterIterator = characterIterator;
    }

    protected abstract void character(char c);

    protected abstract void end();

    /**
     * The position of the character being handled; at the end, the position after the last one.
     */
    protected TextPosition characterPosition() {
        return new TextPosition(line, column);
    }

    /**
     * Puts a token after those pushed earlier.
     */
    protected void push(Token token, TextPosition position) {
        tokens.add(new PositionedToken(token, position));
    }

    /**
     * Reads the whole input: its tokens in order, then the end marker.
     */
    public List<PositionedToken> tokens() {
        while (characterIterator.hasNext()) {
            char c = characterIterator.next();
            advance(c == '\n');
            character(c);
        }
        advance(false);
        end();
        tokens.add(new PositionedToken(null, characterPosition()));
        return tokens;
    }

    private void advance(boolean newLine) {
        if (lineEnded) {
            line++;
            column = 1;
        } else {
            column++;
        }
        lineEnded = newLine;
    }
}
