package com.ui.String.expression;

import lombok.EqualsAndHashCode;

/**
 * Base of the expression tree; the sealed list fixes the node kinds, and Lombok equality compares
 * nodes by field values, so structurally equal trees are equal.
 */
@EqualsAndHashCode
public sealed abstract class Expression permits LogicalExpression, NotExpression, FilterExpression {

    /**
     * Writes the string representation of this expression to the given builder.
     *
     * @param depth the indentation depth (number of indent levels from the start of the line)
     * @param builder the builder to write the result to
     */
    protected abstract void render(int depth, StringBuilder builder);

    @Override
    public String toString() {
        final var builder = new StringBuilder();
        // Rendering starts at depth zero, so the outermost node carries no indentation.
        render(0, builder);
        return builder.toString();
    }

}
