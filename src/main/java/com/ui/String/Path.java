/*
 * Immutable dotted path made of validated name elements, built from a root element down through
 * child(). Each instance keeps its parent link, a full copy of all element names from the root to
 * itself and the dot-joined text, all computed once in the constructor. Equality, hashing,
 * toString and relativeTo use these stored values and never walk the parent chain.
 */
package com.ui.String;

import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.NonNull;

public class Path {
    /**
     * An element must start with an ASCII letter or underscore, followed by letters, digits or
     * underscores, so dots, spaces and empty names are rejected.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[a-zA-Z_][a-zA-Z_0-9]*$");

    /**
     * Checks if {@code name} is a valid path element name
     */
    public static boolean isValidName(String name) {
        return NAME_PATTERN.matcher(name).matches();
    }

    public static Path ofElement(@NonNull String name) {
        return new Path(name, null);
    }

    /**
     * The first name becomes the root and each later name a child of the previous path, so of("a",
     * "b") gives a.b; with no names the loop never runs and null is returned.
     */
    public static Path of(String... names) {
        Path path = null;
        for (String name : names) {
            path = path == null ? ofElement(name) : path.child(name);
        }
        return path;
    }

    @Getter
    private final String name;

    @Getter
    private final Path parent;

    @Getter
    private final int depth;

    private final String[] elements;

    private final String text;

    private Path(String name, Path parent) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException(String.format("'%s' is not a valid path element name", name));
        }
        this.name = name;
        this.parent = parent;
        if (parent == null) {
            depth = 1;
            elements = new String[] { name };
        } else {
            depth = parent.depth + 1;
            // copyOf pads the parent's array with one null slot at index depth - 1, which the next
            // line fills; the parent's own array is not written to.
            elements = Arrays.copyOf(parent.elements, depth);
            elements[depth - 1] = name;
        }
        var sb = new StringBuilder();
        for (int i = 0; i < depth; ++i) {
            if (i > 0) {
                sb.append(".");
            }
            sb.append(elements[i]);
        }
        this.text = sb.toString();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Path otherPath) {
            // Equality compares element names in order, not parent identity, which keeps it
            // consistent with hashCode.
            return this == otherPath || Arrays.equals(elements, otherPath.elements);
        }
        return false;
    }

    public String[] toArray() {
        return Arrays.copyOf(elements, depth);
    }

    public Path child(@NonNull String name) {
        return new Path(name, this);
    }

    public Path root() {
        var path = this;
        while (path.parent != null) {
            path = path.parent;
        }
        return path;
    }

    /**
     * Walks both element lists in step and requires the argument to be a prefix of this path, then
     * returns the leftover elements as a new root-based path: a.b.c relative to a gives b.c. Equal
     * paths, or an argument deeper than this one, leave nothing over and throw.
     */
    public Path relativeTo(@NonNull Path path) {
        Iterator<String> propertyIterator = Stream.of(elements).iterator();
        Iterator<String> otherPropertyIterator = Stream.of(path.elements).iterator();
        while (propertyIterator.hasNext() && otherPropertyIterator.hasNext()) {
            if (!propertyIterator.next().equals(otherPropertyIterator.next())) {
                throw new IllegalArgumentException(String.format("'%s' and '%s' belong to different branches", this, path));
            }
        }
        if (propertyIterator.hasNext()) {
            Path relativePath = null;
            while (propertyIterator.hasNext()) {
                relativePath = relativePath == null ? ofElement(propertyIterator.next()) : relativePath.child(propertyIterator.next());
            }
            return relativePath;
        } else {
            throw new IllegalArgumentException(String.format("'%s' is not deeper than '%s'", this, path));
        }
    }

    @Override
    public String toString() {
        return text;
    }
}
