package com.quatator.service.v100.product;

import com.quatator.enumeration.ExtensibleEnum;

/**
 * Standard PolicyLine enum class.
 *
 */
public final class PolicyLine extends ExtensibleEnum<PolicyLine> {

	//
	// Workers Compensation Policy Line
	//
	public static final PolicyLine WORK = new PolicyLine("WORK");

	//
	// Businessowners Policy Line
	//
	public static final PolicyLine BOP = new PolicyLine("BOP");

	//
	// Private Auto Liability Policy Line
	//
	public static final PolicyLine AUTOB = new PolicyLine("AUTOB");

	//
	// Commercial Property Policy Line
	//
	public static final PolicyLine CPROP = new PolicyLine("CPROP");

	//
	// Commercial General Liability Policy Line
	//
	public static final PolicyLine CGL = new PolicyLine("CGL");

	//
	// Inland Marine Policy Line
	//
	public static final PolicyLine IM = new PolicyLine("IM");

	//
	// Personal Auto Policy Line
	//
	public static final PolicyLine AUTOP = new PolicyLine("AUTOP");

	/**
	 * Each instance registers under PolicyLine, so new lines can be added beyond these constants.
	 */
	public PolicyLine(String policyLine) {
		super(policyLine, PolicyLine.class);
	}

	/**
	 * Finds the line whose provider value matches, as sent by CoveragesProvider.
	 */
	public static PolicyLine reverseLookup(String providerValue) {
		return reverseLookup(PolicyLine.class, providerValue);
	}

	public static PolicyLine valueOf(String name) {
		return valueOf(name, PolicyLine.class);
	}

};
