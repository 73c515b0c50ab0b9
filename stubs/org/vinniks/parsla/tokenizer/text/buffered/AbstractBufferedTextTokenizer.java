/*
 * Stand-in for the parsla parser library, which no registry serves: a small working replacement
 * written from this project's callers.
 */
package org.vinniks.parsla.tokenizer.text.buffered;

import java.util.List;

import org.vinniks.parsla.tokenizer.text.AbstractTextTokenIterator;
import org.vinniks.parsla.tokenizer.text.AbstractTextTokenIterator.PositionedToken;
import org.vinniks.parsla.tokenizer.text.CharacterIterator;

/**
 * A tokenizer that reads its source through a buffer of its provider; the subclass gives the
 * iterator that makes the tokens.
 */
public abstract class AbstractBufferedTextTokenizer {
    private final CharacterBufferProvider characterBufferProvider;

    protected AbstractBufferedTextTokenizer(CharacterBufferProvider characterBufferProvider) {
        this.characterBufferProvider = characterBufferProvider;
    }

    protected abstract AbstractTextTokenIterator getTokenIterator(CharacterIterator characterIterator);

    /**
     * The tokens of the source, then the end marker.
     */
    public List<PositionedToken> tokenize(String source) {
        char[] buffer = characterBufferProvider.acquire();
        try {
            return getTokenIterator(new CharacterIterator(source, buffer)).tokens();
        } finally {
            characterBufferProvider.release(buffer);
        }
    }
}
