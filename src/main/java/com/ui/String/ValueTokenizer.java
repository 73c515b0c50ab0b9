/*
 * Splits text into tokens for a small value language using a per-character state machine in the
 * nested iterator that getTokenIterator hands to the buffered tokenizer base. The iterator holds
 * one pending token in a shared buffer, together with its state, its start position and a hex
 * flag. Most tokens are only known to be finished when the next character arrives, so the token is
 * pushed and that character is re-dispatched from the idle state. Numbers and identifiers can turn
 * into timestamps or UUIDs when a dash appears at a fixed length, and end() flushes or rejects
 * whatever is left when input runs out.
 */
package com.ui.String;

import lombok.NonNull;

import org.vinniks.parsla.exception.ParsingException;
import org.vinniks.parsla.tokenizer.Token;
import org.vinniks.parsla.tokenizer.text.AbstractTextTokenIterator;
import org.vinniks.parsla.tokenizer.text.CharacterIterator;
import org.vinniks.parsla.tokenizer.text.TextPosition;
import org.vinniks.parsla.tokenizer.text.buffered.AbstractBufferedTextTokenizer;
import org.vinniks.parsla.tokenizer.text.buffered.CharacterBufferProvider;

/**
 * <p>A tokenizer for a simple value language.
 * <p>The recognized tokens, besides dot, comma and brackets:
 * <ul>
 *     <li>{@code IDENTIFIER ::= [a-zA-Z_][a-zA-Z_0-9]*} ({@code "true"} and {@code "false"} become their own tokens)
 *     <li>{@code NUMBER ::= [0-9]+ ("." [0-9]*)?}
 *     <li>{@code STRING ::= "'" ([^'] | "''")* "'"}
 *     <li>{@code TIMESTAMP ::= [0-9]{4} "-" [0-9]{2} "-" [0-9]{2} ("T" [0-9]{2} ":" [0-9]{2} ":" [0-9]{2} "Z")?}
 *     <li>{@code UUID ::= [0-9a-fA-F]{8} "-" [0-9a-fA-F]{4} "-" [0-9a-fA-F]{4} "-" [0-9a-fA-F]{4} "-" [0-9a-fA-F]{12}}
 * </ul>
 */
public class ValueTokenizer extends AbstractBufferedTextTokenizer {
    private static final String IDENTIFIER = "identifier";
    private static final String DOT = "dot";
    private static final String COMMA = "comma";
    private static final String LEFT_BRACKET = "left-bracket";
    private static final String RIGHT_BRACKET = "right-bracket";
    private static final String STRING = "string";
    private static final String NUMBER = "number";
    private static final String TIMESTAMP = "timestamp";
    private static final String UUID = "uuid";

    private static final String TRUE = "true";
    private static final String FALSE = "false";

    private static final Token DOT_TOKEN = new Token(DOT);
    private static final Token COMMA_TOKEN = new Token(COMMA);
    private static final Token LEFT_BRACKET_TOKEN = new Token(LEFT_BRACKET);
    private static final Token RIGHT_BRACKET_TOKEN = new Token(RIGHT_BRACKET);
    private static final Token TRUE_TOKEN = new Token(TRUE);
    private static final Token FALSE_TOKEN = new Token(FALSE);

    public ValueTokenizer(@NonNull CharacterBufferProvider characterBufferProvider) {
        super(characterBufferProvider);
    }

    @Override
    protected AbstractTextTokenIterator getTokenIterator(CharacterIterator characterIterator) {
        return new TokenIterator(characterIterator);
    }

    /**
     * Each call to character() advances the state machine by one character, and end() flushes the
     * token still open; finished tokens go out through push with their start position.
     */
    private static class TokenIterator extends AbstractTextTokenIterator {
        /**
         * LF_IDENTIFIER is the state between tokens, where the next character decides what begins;
         * LF_ESCAPED_QUOTE follows a quote inside a string, where a second quote continues the
         * string and anything else ends it.
         */
        private enum State {
            LF_IDENTIFIER,
            R_IDENTIFIER,

            R_STRING,
            LF_ESCAPED_QUOTE,

            R_INTEGER,
            R_DECIMAL,

            R_TIMESTAMP_MONTH,
            R_TIMESTAMP_DAY,
            R_TIMESTAMP_HOUR,
            R_TIMESTAMP_MINUTE,
            R_TIMESTAMP_SECOND,

            R_UUID_PART_1,
            R_UUID_PART_2,
            R_UUID_PART_3,
            R_UUID_PART_4,
            R_UUID_PART_5
        }

        private State state = State.LF_IDENTIFIER;
        /**
         * Holds the text of the token being read; it is cleared only when a new multi-character
         * token starts, and for strings it holds the content without the surrounding quotes.
         */
        private StringBuilder buffer = new StringBuilder();
        /**
         * True while every identifier character so far is a hex digit, so that an 8-character
         * identifier such as one made of letters a to f can still become a UUID when a '-'
         * follows.
         */
        private boolean hexOnly;
        /**
         * Recorded at a multi-character token's first character (the opening quote for strings)
         * and used when that token is pushed later.
         */
        private TextPosition tokenStart;

        private TokenIterator(CharacterIterator characterIterator) {
            super(characterIterator);
        }

        @Override
        protected void character(char c) {
            switch (state) {
                case LF_IDENTIFIER -> startToken(c);
                case R_IDENTIFIER -> readIdentifier(c);
                case R_INTEGER -> readInteger(c);
                case R_DECIMAL -> readDecimal(c);
                case R_STRING -> readString(c);
                case LF_ESCAPED_QUOTE -> readEscapedQuote(c);
                case R_TIMESTAMP_MONTH -> readTimestampMonth(c);
                case R_TIMESTAMP_DAY -> readTimestampDay(c);
                case R_TIMESTAMP_HOUR -> readTimestampHour(c);
                case R_TIMESTAMP_MINUTE -> readTimestampMinute(c);
                case R_TIMESTAMP_SECOND -> readTimestampSecond(c);
                case R_UUID_PART_1 -> readUuidPart1(c);
                case R_UUID_PART_2 -> readUuidPart2(c);
                case R_UUID_PART_3 -> readUuidPart3(c);
                case R_UUID_PART_4 -> readUuidPart4(c);
                case R_UUID_PART_5 -> readUuidPart5(c);
            }
        }

        @Override
        protected void end() {
            // An identifier, a closed string or a number is always complete here; an unclosed
            // string, a partial timestamp or a partial UUID throws, and LF_IDENTIFIER means
            // nothing is pending.
            if (state == State.R_IDENTIFIER) {
                switch (buffer.toString()) {
                    case TRUE -> push(TRUE_TOKEN, tokenStart);
                    case FALSE -> push(FALSE_TOKEN, tokenStart);
                    default -> push(new Token(IDENTIFIER, buffer.toString()), tokenStart);
                }
            } else if (state == State.LF_ESCAPED_QUOTE) {
                push(new Token(STRING, buffer.toString()), tokenStart);
            } else if (state == State.R_INTEGER || state == State.R_DECIMAL) {
                push(new Token(NUMBER, buffer.toString()), tokenStart);
            } else if (state == State.R_TIMESTAMP_DAY && buffer.length() == 10) {
                push(new Token(TIMESTAMP, buffer.toString()), tokenStart);
            } else if (state == State.R_UUID_PART_5 && buffer.length() == 36) {
                push(new Token(UUID, buffer.toString()), tokenStart);
            } else if (state != State.LF_IDENTIFIER) {
                throw new ParsingException("unexpected end of the input", characterPosition());
            }
        }

        private void startToken(char c) {
            // Letters and underscore open an identifier, and digits open a number that may later
            // become a timestamp or UUID; the opening quote of a string is not stored.
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '_') {
                buffer.setLength(0);
                buffer.append(c);
                hexOnly = isHexDigit(c);
                tokenStart = characterPosition();
                state = State.R_IDENTIFIER;
            } else if (c >= '0' && c <= '9') {
                buffer.setLength(0);
                buffer.append(c);
                tokenStart = characterPosition();
                state = State.R_INTEGER;
            } else if (c == '\'') {
                buffer.setLength(0);
                tokenStart = characterPosition();
                state = State.R_STRING;
            } else if (c == '.') {
                push(DOT_TOKEN, characterPosition());
            } else if (c == ',') {
                push(COMMA_TOKEN, characterPosition());
            } else if (c == '(') {
                push(LEFT_BRACKET_TOKEN, characterPosition());
            } else if (c == ')') {
                push(RIGHT_BRACKET_TOKEN, characterPosition());
            } else if (!Character.isWhitespace(c)) {
                throw unexpectedCharacter(c);
            }
        }

        private void readIdentifier(char c) {
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '_') {
                buffer.append(c);
                hexOnly &= isHexDigit(c);
            } else if (c == '-' && buffer.length() == 8 && hexOnly) {
                buffer.append(c);
                state = State.R_UUID_PART_2;
            } else {
                // Any other character ends the identifier, true and false become their own tokens,
                // and the ending character then starts the next token, so abc( gives an identifier
                // and then a left bracket.
                switch (buffer.toString()) {
                    case TRUE -> emitAndRestart(TRUE_TOKEN, c);
                    case FALSE -> emitAndRestart(FALSE_TOKEN,c);
                    default -> finishToken(IDENTIFIER, c);
                }
            }
        }

        private void readInteger(char c) {
            if (c >= '0' && c <= '9') {
                buffer.append(c);
            } else if (c == '.') {
                // The decimal point is kept in the text and a trailing point is allowed, so 5
                // followed by a point and a space becomes the NUMBER token "5.".
                buffer.append(c);
                state = State.R_DECIMAL;
            } else if (isHexDigit(c) && buffer.length() < 8) {
                buffer.append(c);
                state = State.R_UUID_PART_1;
            } else if (c == '-' && buffer.length() == 8) {
                buffer.append(c);
                state = State.R_UUID_PART_2;
            } else if (c == '-' && buffer.length() == 4) {
                buffer.append(c);
                state = State.R_TIMESTAMP_MONTH;
            } else {
                finishToken(NUMBER, c);
            }
        }

        private void readDecimal(char c) {
            if (c >= '0' && c <= '9') {
                buffer.append(c);
            } else {
                finishToken(NUMBER, c);
            }
        }

        private void readString(char c) {
            // A quote does not end the string yet; LF_ESCAPED_QUOTE decides whether it closed the
            // string or was the first of a doubled quote.
            if (c == '\'') {
                state = State.LF_ESCAPED_QUOTE;
            } else {
                buffer.append(c);
            }
        }

        private void readEscapedQuote(char c) {
            // 'it''s' becomes the string it's: the second quote of a pair is appended once and
            // reading goes on, while any other character closes the string and starts the next
            // token.
            if (c == '\'') {
                buffer.append(c);
                state = State.R_STRING;
            } else {
                finishToken(STRING, c);
            }
        }

        private void readTimestampMonth(char c) {
            // Buffer lengths follow the fixed layout yyyy-MM-ddTHH:mm:ssZ; the month digits fill
            // indexes 5 and 6, so '-' is accepted only at length 7, and later sections check their
            // own bounds the same way (10, 13, 16, 19).
            if (c >= '0' && c <= '9' && buffer.length() < 7) {
                buffer.append(c);
            } else if (c == '-' && buffer.length() == 7) {
                buffer.append(c);
                state = State.R_TIMESTAMP_DAY;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void readTimestampDay(char c) {
            if (c >= '0' && c <= '9' && buffer.length() < 10) {
                buffer.append(c);
            } else if (c == 'T' && buffer.length() == 10) {
                buffer.append(c);
                state = State.R_TIMESTAMP_HOUR;
            } else if (buffer.length() == 10 && !(c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z')) {
                finishToken(TIMESTAMP, c);
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void readTimestampHour(char c) {
            if (c >= '0' && c <= '9' && buffer.length() < 13) {
                buffer.append(c);
            } else if (c == ':' && buffer.length() == 13) {
                buffer.append(c);
                state = State.R_TIMESTAMP_MINUTE;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void readTimestampMinute(char c) {
            if (c >= '0' && c <= '9' && buffer.length() < 16) {
                buffer.append(c);
            } else if (c == ':' && buffer.length() == 16) {
                buffer.append(c);
                state = State.R_TIMESTAMP_SECOND;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void readTimestampSecond(char c) {
            if (c >= '0' && c <= '9' && buffer.length() < 19) {
                buffer.append(c);
            } else if (c == 'Z' && buffer.length() == 19) {
                buffer.append(c);
                push(new Token(TIMESTAMP, buffer.toString()), tokenStart);
                state = State.LF_IDENTIFIER;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        /**
         * Each UUID section reader accepts hex digits until the buffer reaches its next dash
         * position (8, 13, 18, 23) and then requires exactly that dash, which gives the 8-4-4-4-12
         * layout.
         */
        private void readUuidPart1(char c) {
            if (isHexDigit(c) && buffer.length() < 8) {
                buffer.append(c);
            } else if (c == '-' && buffer.length() == 8) {
                buffer.append(c);
                state = State.R_UUID_PART_2;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void readUuidPart2(char c) {
            if (isHexDigit(c) && buffer.length() < 13) {
                buffer.append(c);
            } else if (c == '-' && buffer.length() == 13) {
                buffer.append(c);
                state = State.R_UUID_PART_3;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void readUuidPart3(char c) {
            if (isHexDigit(c) && buffer.length() < 18) {
                buffer.append(c);
            } else if (c == '-' && buffer.length() == 18) {
                buffer.append(c);
                state = State.R_UUID_PART_4;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void readUuidPart4(char c) {
            if (isHexDigit(c) && buffer.length() < 23) {
                buffer.append(c);
            } else if (c == '-' && buffer.length() == 23) {
                buffer.append(c);
                state = State.R_UUID_PART_5;
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private void readUuidPart5(char c) {
            if (isHexDigit(c) && buffer.length() < 36) {
                buffer.append(c);
            } else if (buffer.length() == 36 && !isHexDigit(c)) {
                finishToken(UUID, c);
            } else {
                throw unexpectedCharacter(c);
            }
        }

        private boolean isHexDigit(char c) {
            return c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
        }

        private void finishToken(String tokenType, char c) {
            // The token text comes from the buffer and its position from tokenStart, not from the
            // ending character c.
            emitAndRestart(new Token(tokenType, buffer.toString()), c);
        }

        /**
         * The finished token is pushed before the state is reset and the ending character is
         * handled, so it comes ahead of any token that the ending character starts.
         */
        private void emitAndRestart(Token token, char c) {
            push(token, tokenStart);
            state = State.LF_IDENTIFIER;
            startToken(c);
        }

        private ParsingException unexpectedCharacter(char c) {
            // Builds the exception with the current character's position without throwing it; each
            // caller throws the result.
            return new ParsingException(String.format("unexpected character '%s'", c), characterPosition());
        }
    }
}
