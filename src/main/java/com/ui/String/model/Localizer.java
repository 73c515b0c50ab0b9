package com.ui.String.model;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The display texts of one language, by key, and the key prefix of one entity, such as
 * "order.customer.".
 */
@AllArgsConstructor
@Getter
public final class Localizer {
    private final String prefix;
    private final Map<String, String> texts;

    /**
     * The message for one of this entity's members; the name itself is the fallback.
     */
    public Message getName(String name) {
        // The key is the prefix plus the name: prefix "order." and "total" give "order.total".
        return new Message(prefix + name, name);
    }
}
