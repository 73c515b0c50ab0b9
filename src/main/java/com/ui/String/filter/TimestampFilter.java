/*
 * Lists the operators a timestamp attribute may use: null checks, equality, ordering, and IN or
 * NOT_IN. The static factories build instances through Filter's allowing and excluding helpers.
 * The shared constructor throws a FormattedException for any operator outside ALLOWED_FUNCTIONS.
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
public final class TimestampFilter extends ScalarFilter {

    public static TimestampFilter create() {
        return new TimestampFilter(ALLOWED_FUNCTIONS);
    }

    public static TimestampFilter except(ComparisonOperator... functions) {
        // Unknown operators in the exclusion list are rejected too, so except(LIKE) fails instead
        // of being ignored.
        return excluding(TimestampFilter::new, ALLOWED_FUNCTIONS, functions);
    }

    public static TimestampFilter only(ComparisonOperator... functions) {
        // Passing nothing produces a filter that allows no operator, and duplicates in the list
        // collapse.
        return allowing(TimestampFilter::new, functions);
    }

    static final Set<ComparisonOperator> ALLOWED_FUNCTIONS = setOf(
            IS_NULL, IS_NOT_NULL,
            EQ, NE, GT, GE, LT, LE,
            IN, NOT_IN
    );

    private TimestampFilter(Set<ComparisonOperator> allowedFunctions, Set<ComparisonOperator> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
    }

    private TimestampFilter(Set<ComparisonOperator> allowedFunctions) {
        super(allowedFunctions);
    }

    @Override
    public ValueType getType() {
        return ValueType.TIMESTAMP;
    }

    @Override
    public Set<ComparisonOperator> getSupportedFunctions() {
        return ALLOWED_FUNCTIONS;
    }

    @Override
    public String toString() {
        return "TIMESTAMP";
    }
}
