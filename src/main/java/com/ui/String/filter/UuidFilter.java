/*
 * Lists the operators a UUID attribute may use: the same ten as for numbers and timestamps,
 * ordering included. The factories delegate to Filter's helpers, and the Filter constructor
 * validates the requested and excluded operators against ALLOWED_FUNCTIONS before storing the
 * remainder.
 */
package com.ui.String.filter;

import com.ui.String.filter2.ComparisonOperator;

import java.util.Set;

import lombok.EqualsAndHashCode;

import static com.ui.String.filter2.ComparisonOperator.*;

/**
 * Each attribute has its own type and associated allowed functions:
 * - this list is a subset of functions defined for a given type
 * - this list can't be extended
 */
@EqualsAndHashCode(callSuper = true)
public final class UuidFilter extends ScalarFilter {

    public static UuidFilter create() {
        // Passes ALLOWED_FUNCTIONS with no exclusions, so the result allows every supported
        // operator in declared order.
        return new UuidFilter(ALLOWED_FUNCTIONS);
    }

    public static UuidFilter except(ComparisonOperator... functions) {
        return excluding(UuidFilter::new, ALLOWED_FUNCTIONS, functions);
    }

    public static UuidFilter only(ComparisonOperator... functions) {
        // A null element fails with NullPointerException before any filter is built.
        return allowing(UuidFilter::new, functions);
    }

    static final Set<ComparisonOperator> ALLOWED_FUNCTIONS = setOf(
            IS_NULL, IS_NOT_NULL,
            EQ, NE, GT, GE, LT, LE,
            IN, NOT_IN
    );

    private UuidFilter(Set<ComparisonOperator> allowedFunctions, Set<ComparisonOperator> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
    }

    private UuidFilter(Set<ComparisonOperator> allowedFunctions) {
        super(allowedFunctions);
    }

    @Override
    public ValueType getType() {
        return ValueType.UUID;
    }

    @Override
    public Set<ComparisonOperator> getSupportedFunctions() {
        return ALLOWED_FUNCTIONS;
    }

    @Override
    public String toString() {
        return "UUID";
    }
}
