package com.quatator.service.sorting;

/**
 * Enumerates the sort directions.
 */
public enum SortDirection {

    /**
     * Directions a result set can be sorted in.
     */
    Ascending,

    Descending

}
