/*
 * Stand-in for the parsla parser library, which no registry serves: a small working replacement
 * written from this project's callers.
 */
package org.vinniks.parsla.syntaxtree;

import java.util.List;

/**
 * A node of a syntax tree: a rule's name or a token's text, where it starts, and its children.
 */
public record SyntaxTreeNode<P>(String value, P position, List<SyntaxTreeNode<P>> children) {
    public boolean valueIs(String value) {
        return this.value.equals(value);
    }

    /**
     * The only child; none or several throw.
     */
    public SyntaxTreeNode<P> child() {
        return only(children, "");
    }

    /**
     * The only child with that value; none or several throw.
     */
    public SyntaxTreeNode<P> child(String value) {
        return only(children.stream().filter(child -> child.valueIs(value)).toList(), " '" + value + "'");
    }

    /**
     * The value of the only child of the only child with that value.
     */
    public String singular(String value) {
        return child(value).child().value();
    }

    private SyntaxTreeNode<P> only(List<SyntaxTreeNode<P>> nodes, String description) {
        if (nodes.size() != 1) {
            throw new IllegalStateException(String.format("'%s' has %d children%s, not one", this.value, nodes.size(), description));
        }
        return nodes.get(0);
    }
}
