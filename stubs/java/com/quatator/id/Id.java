/*
 * Stand-in for the maker's identifier library (com.quatator.id), which no registry serves: an
 * identifier held as its text form.
 */
package com.quatator.id;

/**
 * An identifier.
 */
public final class Id {

    private final String value;

    /**
     * @param value the identifier's text form
     */
    public Id(final String value) {
        this.value = value;
    }

    /**
     * @return the identifier's text form
     */
    public String asString() {
        return this.value;
    }

    @Override
    public String toString() {
        return "Id [" + this.value + "]";
    }
}
