/*
 * Checks FilterParser against a fixed order model: nested entity lookup, compound and/or/not
 * trees, value tokens of each type, refusals with their messages and line:column positions,
 * round-tripping of the rendered text, and localized names in messages. Expected trees are built
 * by hand from the same Property and Entity constants, so equality needs the parser to resolve to
 * these objects and to build equal argument lists.
 */
package com.ui.String;

import static com.ui.String.filter2.ComparisonOperator.CONTAINS_ANY;
import static com.ui.String.filter2.ComparisonOperator.EQ;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ui.String.expression.Expression;
import com.ui.String.expression.FilterExpression;
import com.ui.String.expression.LogicalExpression;
import com.ui.String.expression.NotExpression;
import com.ui.String.filter.BooleanFilter;
import com.ui.String.filter.NumberFilter;
import com.ui.String.filter.SetFilter;
import com.ui.String.filter.StringFilter;
import com.ui.String.filter.TimestampFilter;
import com.ui.String.filter.UuidFilter;
import com.ui.String.filter.ValueType;
import com.ui.String.filter2.LogicalOperator;
import com.ui.String.model.Entity;
import com.ui.String.model.Localizer;
import com.ui.String.model.Property;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FilterParserTest {
    /**
     * Only two keys are present, so every other property's display name falls back to its bare
     * member name, such as "tags".
     */
    private static final Map<String, String> ENGLISH = Map.of("order.total", "Order total", "order.customer.name", "Customer name");
    private static final Localizer ORDER_NAMES = new Localizer("order.", ENGLISH);
    private static final Localizer CUSTOMER_NAMES = new Localizer("order.customer.", ENGLISH);

    /**
     * The path starts at the order even though the property belongs to the customer entity.
     */
    private static final Property NAME = new Property(Path.of("customer", "name"), StringFilter.create(), CUSTOMER_NAMES.getName("name"));
    private static final Entity CUSTOMER = new Entity(CUSTOMER_NAMES, Map.of(), Map.of("name", NAME));
    private static final Property TOTAL = new Property(Path.of("total"), NumberFilter.create(), ORDER_NAMES.getName("total"));
    /**
     * Restricted to CONTAINS_ANY so that parsesSetPropertyWithContainsAny can check that other set
     * functions are refused.
     */
    private static final Property TAGS = new Property(Path.of("tags"), SetFilter.of(ValueType.STRING).only(CONTAINS_ANY), ORDER_NAMES.getName("tags"));
    private static final Entity ORDER = new Entity(ORDER_NAMES, Map.of("customer", CUSTOMER), Map.of(
            "total", TOTAL,
            "tags", TAGS,
            "created", new Property(Path.of("created"), TimestampFilter.create(), ORDER_NAMES.getName("created")),
            "id", new Property(Path.of("id"), UuidFilter.create(), ORDER_NAMES.getName("id")),
            "paid", new Property(Path.of("paid"), BooleanFilter.create(), ORDER_NAMES.getName("paid"))));

    private final FilterParser parser = new FilterParser();

    private Expression parse(String text) {
        return parser.parse(ORDER, text);
    }

    private List<Object> arguments(String text) {
        return ((FilterExpression) parse(text)).getArguments();
    }

    private static FilterExpression totalEq(int value) {
        // BigDecimal.equals also compares scale, so this matches only because the parser reads "1"
        // as a scale-0 value.
        return new FilterExpression(ORDER, TOTAL, EQ, List.of(new BigDecimal(value)));
    }

    @Test
    void parsesPropertyFilterOfNestedEntity() {
        // The expected expression carries CUSTOMER, not ORDER, as the entity in which the property
        // was resolved.
        assertEquals(new FilterExpression(CUSTOMER, NAME, EQ, List.of("Ann")), parse("customer.name.eq('Ann')"));
    }

    @Test
    void parsesNestedCompoundFilters() {
        Expression expected = new LogicalExpression(LogicalOperator.OR, List.of(
                totalEq(1),
                new LogicalExpression(LogicalOperator.AND, List.of(totalEq(2), new NotExpression(totalEq(3))))));
        assertEquals(expected, parse("or(total.eq(1), and(total.eq(2), not(total.eq(3))))"));
    }

    @Test
    void refusesArgumentOfAnotherType() {
        FormattedException ex = assertThrows(FormattedException.class, () -> parse("total.eq('x')"));
        // Column 10 is the first character after "total.eq(", which is nine characters long.
        assertEquals("failed to parse filter expression: property 'Order total' function 'eq' argument mismatch (expected NUMBER, actual STRING) at 1:10", ex.getMessage());
    }

    /**
     * Positions are line:column counted from 1 and point at the offending part: in total.like(1),
     * "total." takes six columns, so the function name starts at 7. For the unterminated string
     * and the unclosed call it is the column just past the text, 23 for 22 characters and 11 for
     * 10.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', quoteCharacter = '"', textBlock = """
            cust.name.eq('x')             | unknown filter entity 'cust' at 1:1
            customer.nme.eq('x')          | unknown filter property 'nme' at 1:10
            total.foo(1)                  | unknown filter function 'foo' at 1:7
            total.like(1)                 | 'like' is not allowed for 'Order total' at 1:7
            total.eq(1, 2)                | invalid number of arguments for 'eq' (expected 1, actual 2) at 1:10
            paid.isNull(true)             | invalid number of arguments for 'isNull' (expected 0, actual 1) at 1:13
            total.eq(1234567890123)       | number '1234567890123' too long at 1:10
            created.eq(2024-13-01)        | '2024-13-01' is not a valid timestamp at 1:12
            xor(total.eq(1), total.eq(2)) | unknown logical operator 'xor' at 1:1
            total.eq(%)                   | unexpected character '%' at 1:10
            customer.name.eq('open        | unexpected end of the input at 1:23
            total.eq(1                    | unexpected end of the input at 1:11
            total..eq(1)                  | unexpected dot at 1:7
            """)
    void refusesBadFilterTextSayingWhatAndWhere(String text, String message) {
        FormattedException ex = assertThrows(FormattedException.class, () -> parse(text));
        assertEquals("failed to parse filter expression: " + message, ex.getMessage());
    }

    @Test
    void tokenizerReadsEachKindOfValue() {
        // A doubled quote inside a quoted string stands for one quote.
        assertEquals(List.of("it's"), arguments("customer.name.eq('it''s')"));
        assertEquals(List.of(UUID.fromString("deadbeef-0000-4000-8000-00000000abcd"), UUID.fromString("1234abcd-0000-4000-8000-00000000abcd")),
                arguments("id.in(deadbeef-0000-4000-8000-00000000abcd, 1234abcd-0000-4000-8000-00000000abcd)"));
        // A date without a time is read as midnight UTC of that day; a full timestamp keeps its
        // time.
        assertEquals(List.of(Instant.parse("2024-01-31T00:00:00Z"), Instant.parse("2024-01-31T10:00:00Z")),
                arguments("created.in(2024-01-31, 2024-01-31T10:00:00Z)"));
        assertEquals(List.of(new BigDecimal("2.5")), arguments("total.eq(2.5)"));
        assertEquals(List.of(true), arguments("paid.eq(true)"));
        assertEquals(List.of(false), arguments("paid.ne(false)"));
        // isNull takes no argument, so its argument list is empty.
        assertEquals(List.of(), arguments("paid.isNull()"));
    }

    @Test
    void parsesSetPropertyWithContainsAny() {
        assertEquals(new FilterExpression(ORDER, TAGS, CONTAINS_ANY, List.of("a", "b")), parse("tags.containsAny('a', 'b')"));
        // contains is a set function, but TAGS allows only CONTAINS_ANY, so it is refused.
        assertThrows(FormattedException.class, () -> parse("tags.contains('a')"));
    }

    @Test
    void rendersIndentedTextThatParsesBackToTheSameTree() {
        Expression tree = parse("and(not(customer.name.like('it''s%')), or(total.gt(2.5), created.lt(2024-01-31)))");
        // Each compound opens on its own line, its children are indented four more spaces and
        // separated by commas, and the date-only argument is rendered as a full UTC timestamp.
        assertEquals(String.join(System.lineSeparator(),
                "and(",
                "    not(",
                "        customer.name.like('it''s%')",
                "    ),",
                "    or(",
                "        total.gt(2.5),",
                "        created.lt(2024-01-31T00:00:00Z)",
                "    )",
                ")"), tree.toString());
        // Parsing the rendered text must give an equal tree, so the rendering keeps everything the
        // parser needs.
        assertEquals(tree, parse(tree.toString()));
    }

    @Test
    void showsNamesInTheRootLocalizersLanguage() {
        assertEquals("Customer name", CUSTOMER_NAMES.getName("name").in(ORDER_NAMES));
        // The key "order.customer.age" is absent, so the member name itself is shown.
        assertEquals("age", CUSTOMER_NAMES.getName("age").in(ORDER_NAMES));

        // Same entities and properties, but a root localizer with one German text; the message
        // below shows the property name is taken from the localizer of the entity passed to parse.
        Entity german = new Entity(new Localizer("order.", Map.of("order.total", "Bestellsumme")), ORDER.getEntities(), ORDER.getProperties());
        FormattedException ex = assertThrows(FormattedException.class, () -> parser.parse(german, "total.like(1)"));
        assertEquals("failed to parse filter expression: 'like' is not allowed for 'Bestellsumme' at 1:7", ex.getMessage());
    }
}
