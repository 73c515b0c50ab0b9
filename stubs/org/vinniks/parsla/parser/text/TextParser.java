/*
 * Stand-in for the parsla parser library, which no registry serves: a small working replacement
 * written from this project's callers.
 */
package org.vinniks.parsla.parser.text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.vinniks.parsla.exception.ParsingException;
import org.vinniks.parsla.grammar.Grammar;
import org.vinniks.parsla.grammar.Grammar.Choice;
import org.vinniks.parsla.grammar.Grammar.Element;
import org.vinniks.parsla.grammar.Grammar.Reference;
import org.vinniks.parsla.grammar.Grammar.Repetition;
import org.vinniks.parsla.grammar.Grammar.Rule;
import org.vinniks.parsla.grammar.Grammar.Sequence;
import org.vinniks.parsla.grammar.Grammar.Terminal;
import org.vinniks.parsla.syntaxtree.SyntaxTreeNode;
import org.vinniks.parsla.tokenizer.Token;
import org.vinniks.parsla.tokenizer.text.AbstractTextTokenIterator.PositionedToken;
import org.vinniks.parsla.tokenizer.text.TextPosition;
import org.vinniks.parsla.tokenizer.text.buffered.AbstractBufferedTextTokenizer;

/**
 * Parses a text by a grammar, trying every way each element can match (with the matches of each
 * rule at each token remembered), so that a parse is found wherever one exists.
 */
public class TextParser {
    private final Grammar grammar;
    private final AbstractBufferedTextTokenizer tokenizer;

    public TextParser(Grammar grammar, AbstractBufferedTextTokenizer tokenizer) {
        this.grammar = grammar;
        this.tokenizer = tokenizer;
    }

    /**
     * Returns a node named after the root rule, holding what that rule yields.
     */
    public SyntaxTreeNode<TextPosition> parse(String source, String rootRule) {
        return new Run(tokenizer.tokenize(source)).parse(grammar.rule(rootRule));
    }

    /**
     * One way an element matches: the index of the token after it, and the nodes it yields.
     */
    private record Match(int end, List<SyntaxTreeNode<TextPosition>> nodes) {
        Match followedBy(Match next) {
            List<SyntaxTreeNode<TextPosition>> all = new ArrayList<>(nodes);
            all.addAll(next.nodes);
            return new Match(next.end, all);
        }
    }

    private final class Run {
        private final List<PositionedToken> tokens;
        private final Map<String, List<Match>> matchesByRuleAndIndex = new HashMap<>();
        private int farthest;

        private Run(List<PositionedToken> tokens) {
            this.tokens = tokens;
        }

        private SyntaxTreeNode<TextPosition> parse(Rule rule) {
            int last = tokens.size() - 1;
            for (Match match : match(rule.body(), 0)) {
                if (match.end() == last) {
                    return new SyntaxTreeNode<>(rule.name(), tokens.get(0).position(), match.nodes());
                }
                farthest = Math.max(farthest, match.end());
            }
            PositionedToken failed = tokens.get(farthest);
            Token token = failed.token();
            String message = token == null ? "unexpected end of the input"
                    : "unexpected " + token.type() + (token.value() == null ? "" : " '" + token.value() + "'");
            throw new ParsingException(message, failed.position());
        }

        private List<Match> match(Element element, int index) {
            if (element instanceof Terminal terminal) {
                return terminal(terminal, index);
            }
            if (element instanceof Reference reference) {
                return rule(grammar.rule(reference.rule()), index);
            }
            if (element instanceof Repetition repetition) {
                return repetition(repetition, index, 0);
            }
            if (element instanceof Sequence sequence) {
                List<Match> matches = List.of(new Match(index, List.of()));
                for (Element item : sequence.items()) {
                    List<Match> longer = new ArrayList<>();
                    for (Match match : matches) {
                        match(item, match.end()).forEach(next -> longer.add(match.followedBy(next)));
                    }
                    matches = longer;
                }
                return matches;
            }
            List<Match> matches = new ArrayList<>();
            ((Choice) element).alternatives().forEach(alternative -> matches.addAll(match(alternative, index)));
            return matches;
        }

        private List<Match> terminal(Terminal terminal, int index) {
            PositionedToken positioned = tokens.get(index);
            Token token = positioned.token();
            if (token == null || !token.type().equals(terminal.type()) || terminal.text() != null && !terminal.text().equals(token.value())) {
                farthest = Math.max(farthest, index);
                return List.of();
            }
            if (!terminal.yieldsValue() && !terminal.yieldsType()) {
                return List.of(new Match(index + 1, List.of()));
            }
            String value = terminal.yieldsValue() ? token.value() : token.type();
            return List.of(new Match(index + 1, List.of(new SyntaxTreeNode<>(value, positioned.position(), List.of()))));
        }

        private List<Match> rule(Rule rule, int index) {
            String key = rule.name() + "@" + index;
            List<Match> matches = matchesByRuleAndIndex.get(key);
            if (matches == null) {
                matches = match(rule.body(), index);
                if (rule.node()) {
                    TextPosition position = tokens.get(index).position();
                    matches = matches.stream()
                            .map(match -> new Match(match.end(), List.of(new SyntaxTreeNode<>(rule.name(), position, match.nodes()))))
                            .toList();
                }
                matchesByRuleAndIndex.put(key, matches);
            }
            return matches;
        }

        private List<Match> repetition(Repetition repetition, int index, int count) {
            List<Match> matches = new ArrayList<>();
            for (Match match : match(repetition.item(), index)) {
                if (match.end() > index) {
                    repetition(repetition, match.end(), count + 1).forEach(rest -> matches.add(match.followedBy(rest)));
                }
            }
            if (count >= repetition.minimum()) {
                matches.add(new Match(index, List.of()));
            }
            return matches;
        }
    }
}
