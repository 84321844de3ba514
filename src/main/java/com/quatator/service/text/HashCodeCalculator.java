package com.quatator.service.text;

/**
 * A helper class that encapsulates the basic logic required to calculate and
 * provide a standard "hash" code for complex objects.
 */
public final class HashCodeCalculator {

    private HashCodeCalculator() {
    }

    private static final int PRIME = 31;

    /**
     * Order-sensitive hash seeded with 31; for example calculate("a") is 31*31 + 97 = 1058, and a
     * null contributes 0.
     */
    public static int calculate(final Object... contributors) {
        int result = PRIME;
        for( final Object contributor : contributors ) {
            final int contributorHashCode = (contributor != null) ? contributor.hashCode() : 0;
            // Overflow simply wraps, as int arithmetic does in Java.
            result = PRIME * result + contributorHashCode;
        }
        return result;
    }

}
