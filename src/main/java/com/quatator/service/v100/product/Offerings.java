/*
 * Named product offering constants built on ExtensibleEnum, each created from one offering string.
 * The two static methods narrow the base class lookups to Offerings, so callers pass only a
 * string.
 */
package com.quatator.service.v100.product;

import com.quatator.enumeration.ExtensibleEnum;

/**
 * Standard offerings enum class.
 *
 */
public final class Offerings extends ExtensibleEnum<Offerings> {

	public static final Offerings GLSTANDARD = new Offerings("GLStandard");

	public static final Offerings GLSPCLRISK = new Offerings("GLSpclRisk");

	public static final Offerings PABASIC = new Offerings("PABasic");

	public static final Offerings PAPREMIUM = new Offerings("PAPremium");

	public static final Offerings STANDARDPROGRAM = new Offerings("StandardProram");

	public static final Offerings CPPPREMIUM = new Offerings("CPPPremium");

	public static final Offerings CPPSPCIALRISK = new Offerings("CPPSpecialRisk");

	public static final Offerings CPPSTANDARD = new Offerings("CPPStandard");

	public static final Offerings BASPECIALRISK = new Offerings("BASpecialRisk");

	public static final Offerings BASTANDARDOFFERING = new Offerings("BAStandardOffering");

	public static final Offerings BOPBRONZE = new Offerings("BOPBronze");

	public static final Offerings BOPGOLD = new Offerings("BOPGold");

	public static final Offerings BOPSILVER = new Offerings("BOPSilver");

	public static final Offerings BOPPLATINUM = new Offerings("BOPPlatinum");

	public static final Offerings BOPPARTNERS = new Offerings("BOPPartners");

	/**
	 * The constructor is public, so offerings beyond those listed can be built; each passes its
	 * string and Offerings.class to the base type.
	 */
	public Offerings(String offering) {
		super(offering, Offerings.class);
	}

	/**
	 * Delegates to the base lookup with Offerings.class and matches on a provider value.
	 */
	public static Offerings reverseLookup(String providerValue) {
		return reverseLookup(Offerings.class, providerValue);
	}

	/**
	 * The counterpart of reverseLookup, keyed on a name instead of a provider value; both scope
	 * the search with Offerings.class.
	 */
	public static Offerings valueOf(String name) {
		return valueOf(name, Offerings.class);
	}
};
