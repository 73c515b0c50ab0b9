/*
 * Stand-in for the parsla parser library, which no registry serves: a small working replacement
 * written from this project's callers.
 */
package org.vinniks.parsla.tokenizer.text.buffered;

/**
 * Hands out character buffers and takes them back.
 */
public interface CharacterBufferProvider {
    char[] acquire();

    void release(char[] buffer);
}
