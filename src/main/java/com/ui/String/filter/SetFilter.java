/*
 * Describes the operators allowed on a collection-valued attribute. It keeps the element type in
 * elementType and reports it from getType. Unlike the scalar filters, narrowing is done through
 * instance methods, so each new filter carries the same element type. Each of those methods
 * returns a fresh object rather than changing this one.
 */
package com.ui.String.filter;

import com.ui.String.filter2.ComparisonOperator;

import java.util.Collections;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.NonNull;

import static com.ui.String.filter2.ComparisonOperator.*;

/**
 * Each attribute has its own type and associated allowed functions:
 * - this list is a subset of functions defined for a given type
 * - this list can't be extended
 */
@EqualsAndHashCode(callSuper = true)
public final class SetFilter extends Filter {

    public static SetFilter of(@NonNull ValueType elementType) {
        // Starts with an empty allowed set; call reset, except or only to grant operators.
        return new SetFilter(elementType, Collections.emptySet());
    }

    static final Set<ComparisonOperator> ALLOWED_FUNCTIONS = setOf(
            CONTAINS,
            CONTAINS_ANY,
            CONTAINS_ALL,
            CONTAINS_EXACTLY
    );

    private final ValueType elementType;

    private SetFilter(ValueType elementType, Set<ComparisonOperator> allowedFunctions, Set<ComparisonOperator> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
        this.elementType = elementType;
    }

    private SetFilter(ValueType elementType, Set<ComparisonOperator> allowedFunctions) {
        super(allowedFunctions);
        this.elementType = elementType;
    }

    @Override
    public ValueType getType() {
        return elementType;
    }

    @Override
    public Set<ComparisonOperator> getSupportedFunctions() {
        return ALLOWED_FUNCTIONS;
    }

    @Override
    public String toString() {
        return "SET(" + getType() + ")";
    }

    public SetFilter reset() {
        return new SetFilter(elementType, ALLOWED_FUNCTIONS);
    }

    public SetFilter except(ComparisonOperator... functions) {
        // Exclusions are taken from the full ALLOWED_FUNCTIONS, not from this instance's current
        // set, so an earlier only or except is discarded.
        return excluding((allowedFunctions, excludedFunctions) -> new SetFilter(elementType, allowedFunctions, excludedFunctions), ALLOWED_FUNCTIONS, functions);
    }

    public SetFilter only(ComparisonOperator... functions) {
        // Replaces the allowed set outright with exactly the given operators.
        return allowing(allowedFunctions -> new SetFilter(elementType, allowedFunctions), functions);
    }
}
