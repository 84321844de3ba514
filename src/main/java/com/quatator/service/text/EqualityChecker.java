/*
 * Compares values in consecutive pairs, the first with the second, the third with the fourth, and
 * so on.
 */
package com.quatator.service.text;

/**
 * A utility class that implements a common framework for comparing Java objects
 * for equality.
 */
public final class EqualityChecker {

    private EqualityChecker() {
        super();
    }

    public static boolean areEqual(final Object... duplesToCompare) {
        final int totalCount = duplesToCompare.length;
        // Calls with zero arguments or an odd count throw, so every value has a partner.
        if ((totalCount < 2) || (( totalCount % 2) != 0)) throw new IllegalArgumentException("The argument count: " + totalCount + " is invalid. Only an even number of arguments are acceptable");
        boolean areEqual = true;
        // The loop stops at the first unequal pair. For example, areEqual(a, a, null, x) returns
        // false after the second pair.
        for (int ix = 0; ix < totalCount && areEqual; ix += 2) {
            final Object value1 = duplesToCompare[ix];
            final Object value2 = duplesToCompare[ix + 1];
            // Identity also covers two nulls; a single null is unequal, and otherwise the first
            // value's equals decides.
            if (value1 == value2) {
                areEqual = true;
            } else if ((value1 == null) || (value2 == null)) {
                areEqual = false;
            } else {
                areEqual = value1.equals(value2);
            }
        }
        return areEqual;
    }

}
