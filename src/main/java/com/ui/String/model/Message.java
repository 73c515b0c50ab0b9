package com.ui.String.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A display text by key, with the text shown where a language has none.
 */
@AllArgsConstructor
@Getter
public final class Message {
    private final String key;
    private final String fallback;

    /**
     * The text comes from the localizer passed in, not the one that built this message.
     */
    public String in(Localizer localizer) {
        return localizer.getTexts().getOrDefault(key, fallback);
    }
}
