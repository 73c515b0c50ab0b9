package com.ui.String.model;

import com.ui.String.Path;
import com.ui.String.filter.Filter;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A filterable property: its path from the root entity, the filter type that says which functions
 * it allows, and its display name.
 */
@AllArgsConstructor
@Getter
public final class Property {
    /**
     * Measured from the root entity, so a nested property's path holds the entity names too, as in
     * customer.name.
     */
    private final Path path;
    private final Filter type;
    private final Message display;
}
