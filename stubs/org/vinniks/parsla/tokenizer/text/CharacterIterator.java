/*
 * Stand-in for the parsla parser library, which no registry serves: a small working replacement
 * written from this project's callers.
 */
package org.vinniks.parsla.tokenizer.text;

import java.util.NoSuchElementException;

/**
 * The characters of a source, one at a time, read through a character buffer.
 */
public final class CharacterIterator {
    private final String source;
    private final char[] buffer;
    private int offset;
    private int length;
    private int index;

    public CharacterIterator(String source, char[] buffer) {
        this.source = source;
        this.buffer = buffer;
    }

    public boolean hasNext() {
        if (index == length && offset + length < source.length()) {
            offset += length;
            length = Math.min(buffer.length, source.length() - offset);
            source.getChars(offset, offset + length, buffer, 0);
            index = 0;
        }
        return index < length;
    }

    public char next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return buffer[index++];
    }
}
