package com.quatator.service.v100.account;

import com.quatator.service.sorting.SortDirection;

import java.util.HashMap;

/**
 * An account sort to define which data to sort on and in what direction data
 * should be sorted.
 * 
 */
public final class AccountSortInfo extends HashMap<String, Object> {

	private static final long serialVersionUID = 1206635447863968210L;

	/**
	 * Default constructor.
	 */
	public AccountSortInfo() {
		super();
	}

	/**
	 * The constructor.
	 * 
	 * @param sortField the sort data field.
	 * @param sortDirection the sort data field direction.
	 */
	public AccountSortInfo(AccountSortField sortField, SortDirection sortDirection) {
		super();

		// Enum constant names are stored as strings, e.g. "PostalCode", so renaming a constant
		// changes the value sent. Both arguments must be non-null.
		put("SORT_FIELD", sortField.name());
		put("SORT_DIRECTION", sortDirection.name());
	}
}
