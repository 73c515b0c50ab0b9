/*
 * Represents one comparison leaf of an expression tree and renders it as the property path, a dot,
 * the operator identifier and a comma-separated argument list in parentheses, indented four spaces
 * per depth level.
 */
package com.ui.String.expression;

import com.ui.String.filter2.ComparisonOperator;
import com.ui.String.model.Entity;
import com.ui.String.model.Property;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@AllArgsConstructor
@Getter
@EqualsAndHashCode(callSuper = true)
public final class FilterExpression extends Expression {
    private final Entity entity;
    private final Property property;
    private final ComparisonOperator function;
    private final List<Object> arguments;

    @Override
    protected void render(int depth, StringBuilder builder) {
        builder.append("    ".repeat(depth))
                .append(property.getPath()).append('.').append(function.getIdentifier()).append('(');
        for (int i = 0; i < arguments.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            // string arguments are quoted, with embedded quotes doubled
            if (arguments.get(i) instanceof String string) {
                // For example, the argument O'Brien is written as 'O''Brien'.
                builder.append('\'').append(string.replace("'", "''")).append('\'');
            } else {
                // Other arguments are written with their toString, so numbers appear unquoted and
                // a null argument appears as null.
                builder.append(arguments.get(i));
            }
        }
        builder.append(')');
    }
}
