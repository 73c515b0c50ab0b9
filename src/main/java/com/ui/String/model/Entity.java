package com.ui.String.model;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An entity of the filter model: its nested entities and its properties, each by name, and the
 * localizer that names its members.
 */
@AllArgsConstructor
@Getter
public final class Entity {
    private final Localizer localizer;
    /**
     * Both maps are keyed by the name used in the filter text, such as "customer" or "total".
     */
    private final Map<String, Entity> entities;
    private final Map<String, Property> properties;
}
