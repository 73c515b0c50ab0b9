/*
 * Checks operator lookup by identifier and the argument-count bounds an Arity places on comparison
 * functions.
 */
package com.ui.String.filter2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class OperatorTest {
    @Test
    void looksUpOperatorsByIdentifier() {
        assertEquals(Optional.of(ComparisonOperator.CONTAINS_ANY), ComparisonOperator.fromIdentifier("containsAny"));
        // Lookup is case-sensitive: "ContainsAny" finds nothing.
        assertEquals(Optional.empty(), ComparisonOperator.fromIdentifier("ContainsAny"));
        // stream covers every constant: its distinct count equals values().length.
        assertEquals(ComparisonOperator.values().length, ComparisonOperator.stream().distinct().count());
        assertEquals(Optional.of(LogicalOperator.OR), LogicalOperator.fromIdentifier("or"));
        assertEquals(Optional.empty(), LogicalOperator.fromIdentifier("xor"));
    }

    @Test
    void arityBoundsTheArgumentCount() {
        assertEquals(Arity.NONE, ComparisonOperator.IS_NULL.getArguments());
        assertTrue(Arity.NONE.accepts(0));
        assertFalse(Arity.NONE.accepts(1));
        assertFalse(Arity.ONE.accepts(2));
        // ONE_OR_MORE refuses zero arguments, accepts 5, and renders as "1 or more".
        assertFalse(Arity.ONE_OR_MORE.accepts(0));
        assertTrue(Arity.ONE_OR_MORE.accepts(5));
        assertEquals("1 or more", Arity.ONE_OR_MORE.toString());
    }
}
