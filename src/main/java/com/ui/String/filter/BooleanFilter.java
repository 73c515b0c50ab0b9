/*
 * Describes which comparison operators a boolean attribute may use: null checks and equality only.
 * The static factories build instances through the shared helpers in Filter, whose constructor
 * checks every requested operator against ALLOWED_FUNCTIONS, so asking for an ordering operator
 * such as GT fails when the filter is created.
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
public final class BooleanFilter extends ScalarFilter {

    public static BooleanFilter create() {
        return new BooleanFilter(ALLOWED_FUNCTIONS);
    }

    public static BooleanFilter except(ComparisonOperator... functions) {
        // Starts from the full supported set and removes the given operators, so except(EQ) leaves
        // IS_NULL, IS_NOT_NULL and NE in that order.
        return excluding(BooleanFilter::new, ALLOWED_FUNCTIONS, functions);
    }

    public static BooleanFilter only(ComparisonOperator... functions) {
        // An empty argument list yields a filter that allows no operator at all.
        return allowing(BooleanFilter::new, functions);
    }

    static final Set<ComparisonOperator> ALLOWED_FUNCTIONS = setOf(
            IS_NULL, IS_NOT_NULL,
            EQ, NE
    );

    private BooleanFilter(Set<ComparisonOperator> allowedFunctions, Set<ComparisonOperator> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
    }

    private BooleanFilter(Set<ComparisonOperator> allowedFunctions) {
        super(allowedFunctions);
    }

    @Override
    public ValueType getType() {
        return ValueType.BOOLEAN;
    }

    @Override
    public Set<ComparisonOperator> getSupportedFunctions() {
        return ALLOWED_FUNCTIONS;
    }

    @Override
    public String toString() {
        return "BOOLEAN";
    }
}
