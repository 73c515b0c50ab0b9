package com.ui.String.filter2;

import java.util.Optional;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enumeration of the logic operators.
 */
@AllArgsConstructor
@Getter
public enum LogicalOperator {
    /**
     * AND logical operator.
     */
    AND("and"),
    /**
     * OR logical operator.
     */
    OR("or"),
    /**
     * NOT logical operator.
     */
    NOT("not");

    private final String identifier;

    /**
     * Matching is case-sensitive, and an unmatched or null identifier returns an empty Optional.
     */
    public static Optional<LogicalOperator> fromIdentifier(final String identifier) {
        return Stream.of(values()).filter(logicalOperator -> logicalOperator.identifier.equals(identifier)).findFirst();
    }
}
