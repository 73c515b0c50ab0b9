package com.ui.String.filter2;

import lombok.AllArgsConstructor;

/**
 * Enumeration of the arity for the filter operators.
 */
@AllArgsConstructor
public enum Arity {
    /**
     * No allowed argument.
     */
    NONE(0, 0),
    /**
     * One allowed argument.
     */
    ONE(1, 1),
    /**
     * One or more allowed argument.
     */
    ONE_OR_MORE(1, Integer.MAX_VALUE);

    /**
     * Both bounds are inclusive; the upper bound of the one-or-more arity is Integer.MAX_VALUE, so
     * any positive count passes.
     */
    private final int min;
    private final int max;

    /**
     * Returns true if this arity accepts the given number of arguments, false if not.
     * @param value number of arguments.
     * @return true if this arity accepts the given number of arguments, false if not.
     */
    public boolean accepts(final int value) {
        // For example, ONE accepts only 1, and ONE_OR_MORE rejects 0 and negative counts.
        return value >= min && value <= max;
    }

    /**
     * Returns a string representation of this enum value.
     */
    @Override
    public String toString() {
        // The switch needs no default because it covers every constant; adding a constant without
        // a case fails compilation.
        return switch (this) {
            case NONE -> "0";
            case ONE -> "1";
            case ONE_OR_MORE -> "1 or more";
        };
    }
}
