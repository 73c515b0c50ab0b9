/*
 * Base of a sealed hierarchy that records, for an attribute's value type, which comparison
 * operators a filter permits. Subclasses supply their full supported set through
 * getSupportedFunctions and pass a requested set, plus optional exclusions, to the constructor.
 * The constructor rejects any operator outside the supported set and stores the requested
 * operators minus the excluded ones, in input order. The static helpers allowing and excluding
 * turn varargs into unmodifiable sets for the subclass factories. Equality and hashing come from
 * the stored allowed set, and subclasses add their own fields.
 */
package com.ui.String.filter;

import com.ui.String.FormattedException;
import com.ui.String.filter2.ComparisonOperator;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

/**
 * Each attribute has its own type and associated allowed functions:
 * <br/><br/>
 * - this list is a subset of functions defined for a given type
 * <br/><br/>
 * - this list can't be extended
 */
@EqualsAndHashCode
@Getter
sealed public abstract class Filter
        permits ScalarFilter, SetFilter
{

    protected static Set<ComparisonOperator> setOf(ComparisonOperator... functions) {
        Set<ComparisonOperator> set = new LinkedHashSet<>(functions.length);
        Collections.addAll(set, functions);
        return set;
    }

    /**
     * Null elements fail here with NullPointerException and duplicates collapse; whether the type
     * supports them is checked later, by the constructor.
     */
    static <T extends Filter> T allowing(Function<Set<ComparisonOperator>, T> typeConstructor, @NonNull ComparisonOperator... functions) {
        final Set<ComparisonOperator> allowedFunctions = new LinkedHashSet<>(functions.length);
        for (ComparisonOperator function : functions) {
            allowedFunctions.add(Objects.requireNonNull(function, "allowed function can't be null"));
        }
        return typeConstructor.apply(Collections.unmodifiableSet(allowedFunctions));
    }

    static <T extends Filter> T excluding(
            BiFunction<Set<ComparisonOperator>, Set<ComparisonOperator>, T> typeConstructor,
            Set<ComparisonOperator> supportedFunctions,
            @NonNull ComparisonOperator... functions
    ) {
        final Set<ComparisonOperator> excludedFunctions = new LinkedHashSet<>(functions.length);
        for (ComparisonOperator function : functions) {
            excludedFunctions.add(Objects.requireNonNull(function, "excluded function can't be null"));
        }
        // Only the excluded set is copied; supportedFunctions is passed on as given, and the
        // constructor builds a new set from it.
        return typeConstructor.apply(supportedFunctions, Collections.unmodifiableSet(excludedFunctions));
    }

    public abstract ValueType getType();

    public abstract Set<ComparisonOperator> getSupportedFunctions();

    /**
     * Subclasses have immutable builder interface - every method other than validator should return new instance of
     * decorated filter whenever changing state.
     */

    private final Set<ComparisonOperator> allowedFunctions;

    protected Filter(Set<ComparisonOperator> allowedFunctions) {
        this(allowedFunctions, Collections.emptySet());
    }

    protected Filter(Set<ComparisonOperator> allowedFunctions, Set<ComparisonOperator> excludedFunctions) {
        // Both sets are checked against getSupportedFunctions, which runs before any subclass
        // field is assigned, so overrides must not rely on instance state; excluding an
        // unsupported operator fails just like allowing one.
        validate(allowedFunctions);
        validate(excludedFunctions);
        this.allowedFunctions = allowedFunctions.stream()
                .filter(Predicate.not(excludedFunctions::contains))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private void validate(Set<ComparisonOperator> functions) {
        functions.stream()
                .filter(Predicate.not(getSupportedFunctions()::contains))
                .findFirst()
                .ifPresent(function -> {
                    throw new FormattedException(
                            "property type %s does not support function %s",
                            this,
                            function
                    );
                });
    }
}
