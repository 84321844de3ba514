package com.quatator.service.text;

/**
 * A utility class that groups the common checks made on text values.
 */
public final class StringUtilities {

    /**
     * No instances; the class only holds static checks.
     */
    private StringUtilities() {
        super();
    }

    /**
     * Answers whether the value is null or has no characters; whitespace counts as content.
     */
    public static boolean isEmpty(final String value) {
        return (value == null) || (value.length() == 0);
    }

    /**
     * Answers whether the value is null, empty or made of whitespace only.
     */
    public static boolean isEmptyOnTrim(final String value) {
        // String.trim drops only characters up to U+0020, so other Unicode spaces still count as
        // content.
        return (value == null) || (value.trim().length() == 0);
    }

}
