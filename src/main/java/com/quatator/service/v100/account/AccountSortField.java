package com.quatator.service.v100.account;

/**
 * The account fields that can be sorted on.
 * 
 *
 */
public enum AccountSortField {

	/**
	 * The primary account name. Defined by: {@link
	 * com.quatator.pc.datatypes.v100.account.Account#principalName}".
	 */
	Name,
	
	/**
	 * The address line 1. Defined by: "{@link
	 * com.quatator.pc.datatypes.v100.account.Address#streetAddressLine1}".
	 */
	AddressLine1,

	/**
	 * The address line 2. Defined by: "{@link
	 * com.quatator.pc.datatypes.v100.account.Address#streetAddressLine2}".
	 */
	AddressLine2,

	/**
	 * The city. Defined by: {@link com.quatator.pc.datatypes.v100.account.Address#city}".
	 */
	City, 
	
	/**
	 * The county. Defined by: {@link com.quatator.pc.datatypes.v100.account.Address#county}".
	 */
	County, 
	
	/**
	 * The state. Defined by: {@link com.quatator.pc.datatypes.v100.account.Address#state}".
	 */
	State, 
	
	/**
	 * The postal code. Defined by: {@link
	 * com.quatator.pc.datatypes.v100.account.Address#postalCode}".
	 */
	PostalCode, 
	
	/**
	 * The account number. Defined by: {@link
	 * com.quatator.pc.datatypes.v100.account.Account#accountNumber}".
	 */	
	AccountNumber,
	
	/**
	 * The primary phone number. Defined by: {@link
	 * com.quatator.pc.datatypes.v100.account.Phone#primary}".
	 */
	Phone,

	/**
	 * The primary tax id. Defined by: {@link
	 * com.quatator.pc.datatypes.v100.account.Account#primaryTaxId}".
	 */
	TaxId,

	/**
	 * The primary official id. Defined by: {@link
	 * com.quatator.pc.datatypes.v100.account.Account#primaryOfficialId}".
	 */
	OfficialId,
	

}
