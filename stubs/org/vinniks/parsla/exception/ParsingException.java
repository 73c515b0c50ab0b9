/*
 * Stand-in for the parsla parser library, which no registry serves: a small working replacement
 * written from this project's callers.
 */
package org.vinniks.parsla.exception;

import org.vinniks.parsla.tokenizer.text.TextPosition;

/**
 * A failure to tokenize or parse a text; the message ends with the position it happened at.
 */
public class ParsingException extends RuntimeException {
    public ParsingException(String message, TextPosition position) {
        super(message + " at " + position);
    }
}
