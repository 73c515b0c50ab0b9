/*
 * Renders an operator node over child expressions: the operator identifier with an opening
 * parenthesis on one line, each child one level deeper on its own line, then a closing parenthesis
 * at this node's indentation.
 */
package com.ui.String.expression;

import static java.lang.System.lineSeparator;

import com.ui.String.filter2.LogicalOperator;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@AllArgsConstructor
@Getter
@EqualsAndHashCode(callSuper = true)
public final class LogicalExpression extends Expression {
    private final LogicalOperator operator;
    private final List<Expression> expressions;

    @Override
    protected void render(int depth, StringBuilder builder) {
        builder.append("    ".repeat(depth)).append(operator.getIdentifier()).append("(").append(lineSeparator());
        for (int i = 0; i < expressions.size(); i++) {
            expressions.get(i).render(depth + 1, builder);
            // Commas follow every child except the last; for example, two children produce "and(",
            // "child1,", "child2" and ")" on four lines.
            if (i < expressions.size() - 1) {
                builder.append(',');
            }
            builder.append(lineSeparator());
        }
        builder.append("    ".repeat(depth)).append(")");
    }
}
