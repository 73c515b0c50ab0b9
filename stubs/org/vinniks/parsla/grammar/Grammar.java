/*
 * Stand-in for the parsla parser library, which no registry serves: a small working replacement
 * written from this project's callers.
 */
package org.vinniks.parsla.grammar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules of a language, read from the extended notation:
 * <ul>
 *     <li>{@code name: alternatives;} is a rule; with {@code >} before the name it yields one node named
 *     after the rule, holding what its items yield, else its items' yield goes to the caller
 *     <li>{@code |} separates alternatives, {@code ^} is the empty one, {@code ( ... )} groups them, and
 *     {@code *} or {@code +} after an item repeats it zero or one or more times
 *     <li>{@code {type}} is a token of that type, {@code {type, >}} yields its value, {@code {>type}} yields
 *     its type, and {@code {type, "text"}} takes only that text
 * </ul>
 */
public final class Grammar {
    public sealed interface Element permits Choice, Sequence, Repetition, Reference, Terminal {
    }

    public record Rule(String name, boolean node, Element body) {
    }

    public record Choice(List<Element> alternatives) implements Element {
    }

    public record Sequence(List<Element> items) implements Element {
    }

    public record Repetition(Element item, int minimum) implements Element {
    }

    public record Reference(String rule) implements Element {
    }

    public record Terminal(String type, String text, boolean yieldsValue, boolean yieldsType) implements Element {
    }

    private final Map<String, Rule> rules;

    private Grammar(Map<String, Rule> rules) {
        this.rules = rules;
    }

    public static Grammar readExtended(String text) {
        return new NotationReader(text).grammar();
    }

    public Rule rule(String name) {
        Rule rule = rules.get(name);
        if (rule == null) {
            throw new IllegalArgumentException(String.format("unknown rule '%s'", name));
        }
        return rule;
    }

    private static final class NotationReader {
        private final String text;
        private int index;

        private NotationReader(String text) {
            this.text = text;
        }

        private Grammar grammar() {
            Map<String, Rule> rules = new LinkedHashMap<>();
            while (!atEnd()) {
                boolean node = accept('>');
                String name = name();
                expect(':');
                rules.put(name, new Rule(name, node, choice()));
                expect(';');
            }
            return new Grammar(rules);
        }

        private Element choice() {
            List<Element> alternatives = new ArrayList<>(List.of(sequence()));
            while (accept('|')) {
                alternatives.add(sequence());
            }
            return alternatives.size() == 1 ? alternatives.get(0) : new Choice(alternatives);
        }

        private Element sequence() {
            List<Element> items = new ArrayList<>();
            while (!atEnd() && "|;)".indexOf(text.charAt(index)) < 0) {
                Element item = item();
                items.add(accept('*') ? new Repetition(item, 0) : accept('+') ? new Repetition(item, 1) : item);
            }
            return items.size() == 1 ? items.get(0) : new Sequence(items);
        }

        private Element item() {
            if (accept('^')) {
                return new Sequence(List.of());
            }
            if (accept('(')) {
                Element group = choice();
                expect(')');
                return group;
            }
            if (!accept('{')) {
                return new Reference(name());
            }
            Terminal terminal;
            if (accept('>')) {
                terminal = new Terminal(name(), null, false, true);
            } else {
                String type = name();
                if (!accept(',')) {
                    terminal = new Terminal(type, null, false, false);
                } else if (accept('>')) {
                    terminal = new Terminal(type, null, true, false);
                } else {
                    expect('"');
                    int start = index;
                    index = text.indexOf('"', start);
                    if (index < 0) {
                        throw new IllegalArgumentException("unterminated text in the grammar");
                    }
                    terminal = new Terminal(type, text.substring(start, index++), false, false);
                }
            }
            expect('}');
            return terminal;
        }

        private String name() {
            atEnd();
            int start = index;
            while (index < text.length() && (Character.isLetterOrDigit(text.charAt(index)) || text.charAt(index) == '-')) {
                index++;
            }
            if (start == index) {
                throw new IllegalArgumentException(String.format("name expected at offset %d of the grammar", index));
            }
            return text.substring(start, index);
        }

        private boolean accept(char c) {
            if (!atEnd() && text.charAt(index) == c) {
                index++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!accept(c)) {
                throw new IllegalArgumentException(String.format("'%s' expected at offset %d of the grammar", c, index));
            }
        }

        /**
         * Skips whitespace and tells whether the text is used up.
         */
        private boolean atEnd() {
            while (index < text.length() && Character.isWhitespace(text.charAt(index))) {
                index++;
            }
            return index == text.length();
        }
    }
}
