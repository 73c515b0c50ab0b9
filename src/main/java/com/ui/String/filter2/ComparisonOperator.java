/*
 * Lists the comparison operators a filter may use, each paired with the identifier written in
 * rendered expressions and an Arity giving how many arguments it takes.
 */
package com.ui.String.filter2;

import java.util.Optional;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enumeration of the filter operators.
 */
@AllArgsConstructor
@Getter
public enum ComparisonOperator {
    IS_NULL("isNull", Arity.NONE), IS_NOT_NULL("isNotNull", Arity.NONE),
    EQ("eq", Arity.ONE), NE("ne", Arity.ONE), GT("gt", Arity.ONE),
    GE("ge", Arity.ONE), LT("lt", Arity.ONE), LE("le", Arity.ONE), LIKE("like", Arity.ONE),
    IN("in", Arity.ONE_OR_MORE), NOT_IN("notIn", Arity.ONE_OR_MORE),
    CONTAINS("contains", Arity.ONE), CONTAINS_ANY("containsAny", Arity.ONE_OR_MORE),
    CONTAINS_ALL("containsAll", Arity.ONE_OR_MORE), CONTAINS_EXACTLY("containsExactly", Arity.ONE_OR_MORE);

    private final String identifier;
    private final Arity arguments;

    /**
     * Matching on the identifier is exact and case-sensitive, so "notIn" gives NOT_IN while
     * "NOTIN" gives empty, and a null identifier also gives empty.
     */
    public static Optional<ComparisonOperator> fromIdentifier(String identifier) {
        return stream().filter(filterFunction -> filterFunction.identifier.equals(identifier)).findFirst();
    }

    public static Stream<ComparisonOperator> stream() {
        return Stream.of(values());
    }

}
