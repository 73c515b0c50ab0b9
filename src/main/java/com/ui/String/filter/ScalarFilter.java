/*
 * Groups the single-valued filter types under one sealed parent. It adds no state and only
 * forwards both constructors to Filter, where validation and exclusion happen.
 */
package com.ui.String.filter;

import com.ui.String.filter2.ComparisonOperator;

import java.util.Set;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
sealed public abstract class ScalarFilter
        extends Filter
        permits StringFilter, NumberFilter, UuidFilter, TimestampFilter, BooleanFilter {

    protected ScalarFilter(Set<ComparisonOperator> allowedFunctions) {
        super(allowedFunctions);
    }

    protected ScalarFilter(Set<ComparisonOperator> allowedFunctions, Set<ComparisonOperator> excludedFunctions) {
        super(allowedFunctions, excludedFunctions);
    }
}
