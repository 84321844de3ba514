package com.quatator.service.pagination;

import java.util.HashMap;

/**
 * Data structure that allows a calling service to provide the service provider with information
 * relevant to <code>start position</code> and <code>maximum results</code>. The Specific
 * integration determines what to do with when <code>start position</code> and 
 * <code>maximum results</code> values are provided. They are stored under the
 * <code>STARTING_ROW_NUMBER</code> and <code>MAX_ROWS_TO_RETURN</code> keys, respectively. 
 */
public final class PaginationInfo extends HashMap<String,Object> {
	
	private static final long serialVersionUID = 2419096043840938972L;

	/**
	 * Default ctor - creates a <code>PaginationInfo</code> with a <code>startingRowNum</code> of 1
	 * and <code>maxRowsToReturn</code> of <code>Integer.MAX_VALUE</code> 
	 */
	public PaginationInfo() {
		// Row numbering starts at 1, and Integer.MAX_VALUE stands for no upper limit on rows
		// returned.
		this(1, Integer.MAX_VALUE);
	}
	
	/**
	 * Ctor
	 * 
	 * @param startingRowNumber
	 * 			the starting position
	 * @param maxRowsToReturn
	 * 			the maximum number of rows to return
	 */
	public PaginationInfo(int startingRowNumber, int maxRowsToReturn) {		
		// Values are stored boxed as Integer, so readers must cast from Object; the key strings
		// are the only contract with the integration.
		put("STARTING_ROW_NUMBER", startingRowNumber);
		put("MAX_ROWS_TO_RETURN", maxRowsToReturn);
	}
}
