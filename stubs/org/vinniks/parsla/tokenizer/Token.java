/*
 * Stand-in for the parsla parser library, which no registry serves: a small working replacement
 * written from this project's callers.
 */
package org.vinniks.parsla.tokenizer;

/**
 * A token of a type, with the text it stands for where that matters.
 */
public record Token(String type, String value) {
    public Token(String type) {
        this(type, null);
    }
}
