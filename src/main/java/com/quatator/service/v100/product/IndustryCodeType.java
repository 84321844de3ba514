/*
 * Typed constants for industry code kinds; IndustryCodeProvider puts the chosen constant's name()
 * into its DOMAIN request variable.
 */
package com.quatator.service.v100.product;

import com.quatator.enumeration.ExtensibleEnum;

/**
 * Industry Code Map for handling work comp industry codes.
 *
 */
public final class IndustryCodeType extends ExtensibleEnum<IndustryCodeType> {

	public static final IndustryCodeType NAICS = new IndustryCodeType("NAICS");

	public static final IndustryCodeType SIC = new IndustryCodeType("SIC");

	/**
	 * The constructor is public, so callers can define codes beyond NAICS and SIC; the string and
	 * this class are both passed to the ExtensibleEnum base.
	 */
	public IndustryCodeType(String industryCodeType) {
		super(industryCodeType, IndustryCodeType.class);
	}

	public static IndustryCodeType reverseLookup(String providerValue) {
		return reverseLookup(IndustryCodeType.class, providerValue);
	}

	public static IndustryCodeType valueOf(String name) {
		return valueOf(name, IndustryCodeType.class);
	}
};
