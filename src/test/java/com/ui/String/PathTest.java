/*
 * Checks Path: dotted rendering, depth, parent and root, hash agreement between of and chained
 * child calls, name validation, and relativeTo with its two refusal messages.
 */
package com.ui.String;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PathTest {
    @Test
    void buildsAndComparesDottedPaths() {
        Path path = Path.of("a", "b", "c");
        assertEquals("a.b.c", path.toString());
        assertEquals(3, path.getDepth());
        assertEquals(Path.of("a", "b"), path.getParent());
        assertEquals(Path.ofElement("a"), path.root());
        assertEquals(Path.ofElement("a").child("b").child("c").hashCode(), path.hashCode());
        assertArrayEquals(new String[] { "a", "b", "c" }, path.toArray());
        // relativeTo strips the base prefix: a.b.c relative to a gives b.c.
        assertEquals(Path.of("b", "c"), path.relativeTo(Path.of("a")));
        assertTrue(Path.isValidName("_a1"));
        // A name may start with an underscore and contain digits, but not start with a digit; of
        // refuses a hyphenated element.
        assertFalse(Path.isValidName("1a"));
        assertThrows(IllegalArgumentException.class, () -> Path.of("a", "b-c"));
    }

    @Test
    void relativeToRefusesPathsItDoesNotExtend() {
        Path path = Path.of("a", "b");
        assertEquals("'a.b' and 'x' belong to different branches",
                assertThrows(IllegalArgumentException.class, () -> path.relativeTo(Path.of("x"))).getMessage());
        // The base must be strictly shallower: an equal path and a deeper one both give the "not
        // deeper" message.
        assertEquals("'a.b' is not deeper than 'a.b'",
                assertThrows(IllegalArgumentException.class, () -> path.relativeTo(Path.of("a", "b"))).getMessage());
        assertEquals("'a.b' is not deeper than 'a.b.c'",
                assertThrows(IllegalArgumentException.class, () -> path.relativeTo(Path.of("a", "b", "c"))).getMessage());
    }
}
