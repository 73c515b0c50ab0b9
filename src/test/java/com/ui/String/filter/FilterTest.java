/*
 * Checks which comparison functions each filter type allows, and that building a filter with an
 * unsupported one throws FormattedException.
 */
package com.ui.String.filter;

import static com.ui.String.filter2.ComparisonOperator.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ui.String.FormattedException;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class FilterTest {
    @Test
    void declaresTheFunctionsEachTypeAllows() {
        assertEquals(Set.of(IS_NULL, IS_NOT_NULL, EQ, NE), BooleanFilter.create().getAllowedFunctions());
        // only keeps the order given and drops the repeated GT, giving [GT, EQ].
        assertEquals(List.of(GT, EQ), List.copyOf(NumberFilter.only(GT, EQ, GT).getAllowedFunctions()));
        assertEquals(List.of(IS_NULL, IS_NOT_NULL, EQ, NE, GT, GE, LT, LE, IN, NOT_IN), List.copyOf(StringFilter.except(LIKE).getAllowedFunctions()));

        SetFilter tags = SetFilter.of(ValueType.UUID);
        // A set filter from of allows nothing until reset or only is applied;
        // reset().except(CONTAINS) leaves the other three contains functions.
        assertEquals(Set.of(), tags.getAllowedFunctions());
        assertEquals(Set.of(CONTAINS_ANY, CONTAINS_ALL, CONTAINS_EXACTLY), tags.reset().except(CONTAINS).getAllowedFunctions());
        assertEquals(Set.of(CONTAINS), tags.only(CONTAINS).getAllowedFunctions());
        assertEquals(ValueType.UUID, tags.only(CONTAINS).getType());
    }

    @Test
    void refusesFunctionsTheTypeDoesNotSupport() {
        assertEquals("property type NUMBER does not support function LIKE",
                assertThrows(FormattedException.class, () -> NumberFilter.only(LIKE)).getMessage());
        assertThrows(FormattedException.class, () -> StringFilter.except(CONTAINS));
        // EQ is not a set function, so a set filter refuses it.
        assertThrows(FormattedException.class, () -> SetFilter.of(ValueType.STRING).only(EQ));
    }
}
