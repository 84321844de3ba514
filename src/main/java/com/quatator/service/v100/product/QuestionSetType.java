/*
 * Question set kinds; QuestionSetProvider sends the chosen constant's getProviderValue() as its
 * LOOKUP_TYPE request variable.
 */
package com.quatator.service.v100.product;

import com.quatator.enumeration.ExtensibleEnum;

/**
 * Question set type.
 *
 */
public final class QuestionSetType extends ExtensibleEnum<QuestionSetType> {

	public static final QuestionSetType PreQualification = new QuestionSetType("PreQualification");

	public static final QuestionSetType Supplemental = new QuestionSetType("Supplemental");

	public static final QuestionSetType Location = new QuestionSetType("Location");

	/**
	 * The constructor is public, so further question set types can be created.
	 */
	public QuestionSetType(String questionSetType) {
		super(questionSetType, QuestionSetType.class);
	}

	/**
	 * Unlike the sibling types, this one also offers oneOf, a boolean check on a name, delegated
	 * to the base with QuestionSetType.class.
	 */
	public static boolean oneOf(String name) {
		return oneOf(name, QuestionSetType.class);
	}

	public static QuestionSetType reverseLookup(String providerValue) {
		return reverseLookup(QuestionSetType.class, providerValue);
	}

	public static QuestionSetType valueOf(String name) {
		return valueOf(name, QuestionSetType.class);
	}

}
