/*
 * Maps each value type to its Java class and to a converter from the string form of a value;
 * convert applies that converter.
 */
package com.ui.String.filter;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.function.Function;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum ValueType {
    STRING(String.class, value -> value),
    NUMBER(BigDecimal.class, ValueType::parseNumber),
    UUID(java.util.UUID.class, java.util.UUID::fromString),
    TIMESTAMP(Instant.class, ValueType::parseTimestamp),
    BOOLEAN(Boolean.class, Boolean::valueOf);

    public Object convert(String value) {
        return converterFunction.apply(value);
    }

    private static BigDecimal parseNumber(String value) {
        // The length check counts every character, sign and decimal point included, so
        // "12345678901.5" (13 characters) is rejected. A value of 12 characters or fewer reaches
        // BigDecimal, which throws NumberFormatException on malformed input.
        if (value.length() > MAX_NUMBER_LENGTH)
            throw new IllegalArgumentException(String.format("number '%s' too long", value));
        return new BigDecimal(value);
    }
    private static final int MAX_NUMBER_LENGTH = 12;

    /**
     * Any failure, including a null value, becomes an IllegalArgumentException that names the
     * input.
     */
    private static Instant parseTimestamp(String value) {
        try {
            // a plain date (yyyy-MM-dd) is taken as midnight UTC
            return Instant.parse(value.length() == 10 ? (value + "T00:00:00Z") : value);
        } catch (Exception e) {
            throw new IllegalArgumentException(String.format("'%s' is not a valid timestamp", value));
        }
    }

    @Getter private final Class<?> valueClass;
    @Getter private final Function<String, Object> converterFunction;
}
