package com.ui.String.expression;

import static java.lang.System.lineSeparator;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@AllArgsConstructor
@Getter
@EqualsAndHashCode(callSuper = true)
public final class NotExpression extends Expression {
    private final Expression expression;

    @Override
    protected void render(int depth, StringBuilder builder) {
        // Shares the logical-node layout: the keyword line, then the single child one level
        // deeper.
        builder.append("    ".repeat(depth)).append("not(").append(lineSeparator());
        expression.render(depth + 1, builder);
        // The child's last line is ended, so the closing parenthesis sits on its own line.
        builder.append(lineSeparator());
        builder.append("    ".repeat(depth)).append(")");
    }
}
