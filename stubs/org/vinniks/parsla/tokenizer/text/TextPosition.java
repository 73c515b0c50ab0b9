/*
 * Stand-in for the parsla parser library, which no registry serves: a small working replacement
 * written from this project's callers.
 */
package org.vinniks.parsla.tokenizer.text;

/**
 * A place in a text; line and column are counted from 1.
 */
public record TextPosition(int line, int column) {
    @Override
    public String toString() {
        return line + ":" + column;
    }
}
