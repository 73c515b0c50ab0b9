package com.ui.String;

/**
 * A RuntimeException whose message is formatted from a template and arguments
 */
public class FormattedException extends RuntimeException {
    /**
     * The message comes from String.format, so a literal '%' in the template must be written as
     * "%%".
     */
    public FormattedException(String messageTemplate, Object... args) {
        super(String.format(messageTemplate, args));
    }

    public FormattedException(Throwable cause, String messageTemplate, Object... args) {
        super(String.format(messageTemplate, args), cause);
    }
}
