/*
 * Lists the operators a numeric attribute may use: null checks, equality, ordering and set
 * membership. The factories create, except and only go through Filter's helpers, and the
 * constructor rejects any operator outside ALLOWED_FUNCTIONS, so a request such as only(LIKE)
 * fails when the filter is built.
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
public final class NumberFilter extends ScalarFilter {

    public static NumberFilter create() {
        return new NumberFilter(ALLOWED_FUNCTIONS);
    }

    public static NumberFilter except(ComparisonOperator... functions) {
        // For example, except(IN, NOT_IN) leaves the eight null, equality and ordering operators
        // in their declared order.
        return excluding(NumberFilter::new, ALLOWED_FUNCTIONS, functions);
    }

    public static NumberFilter only(ComparisonOperator... functions) {
        return allowing(NumberFilter::new, functions);
    }

    static final Set<ComparisonOperator> ALLOWED_FUNCTIONS = setOf(
            IS_NULL, IS_NOT_NULL,
            EQ, NE, GT, GE, LT, LE,
            IN, NOT_IN
    );

    private NumberFilter(Set<ComparisonOperator> allowedFunctions, Set<ComparisonOperator> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
    }

    private NumberFilter(Set<ComparisonOperator> allowedFunctions) {
        super(allowedFunctions);
    }

    @Override
    public ValueType getType() {
        return ValueType.NUMBER;
    }

    @Override
    public Set<ComparisonOperator> getSupportedFunctions() {
        // Returns the whole supported set whatever this instance allows; the instance's own subset
        // is kept in allowedFunctions.
        return ALLOWED_FUNCTIONS;
    }

    @Override
    public String toString() {
        return "NUMBER";
    }
}
