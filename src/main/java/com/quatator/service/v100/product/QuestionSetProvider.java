package com.quatator.service.v100.product;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;
import com.quatator.service.text.StringUtilities;
import com.quatator.service.xml.DOMUtils;

import java.util.Calendar;

/**
 * Provides access to the available question sets.
 */
public class QuestionSetProvider extends Provider {

	/**
	 * Constructs an instance of this class.
	 */
	public QuestionSetProvider() {
		super();
	}

	/**
	 * Constructs an instance of this class.
	 *
	 * @param currentUser
	 */
	public QuestionSetProvider(User currentUser) {
		super(currentUser);
	}

	/**
	 * Returns a dataCollection containing the available question sets.
	 *
	 * @param productCode Product code, see {@link ProductCode} for possible values.
	 * @param questionSetType Question set type. See {@link QuestionSetType} for possiblem values.
	 * @param state Jurisdiction, can be null.
	 * @return Response object containing list of questions sets.
	 * @throws ServiceException if there was an issue contacting the back end with the request
	 */
	public Response getQuestionSet(ProductCode productCode, QuestionSetType questionSetType, String state) throws ServiceException {

		// A null date makes the four argument form use the current time.
		return getQuestionSet(productCode, questionSetType, state, null);
	}

	/**
	 * Returns a dataCollection containing the available question sets.
	 *
	 * @param productCode Product code, see {@link ProductCode} for possible values.
	 * @param questionSetType Question set type. See {@link QuestionSetType} for possiblem values.
	 * @param state Jurisdiction, can be null.
	 * @param effectiveDate effective date.
	 * @return Response object containing list of questions sets.
	 * @throws ServiceException if there was an issue contacting the back end with the request
	 */
	public Response getQuestionSet(ProductCode productCode, QuestionSetType questionSetType, String state, Calendar effectiveDate) throws ServiceException {

		// The effective date is always sent; when none is given the current time is used.
		if (effectiveDate != null) {
			variables.put("EFFECTIVE_DATE", DOMUtils.createXMLDate(effectiveDate));
		} else { // No effective date passed; it is a required param so set it to now
			variables.put("EFFECTIVE_DATE", DOMUtils.createXMLDate(Calendar.getInstance()));
		}
		// A null or blank jurisdiction is left out of the request.
		if (!StringUtilities.isEmptyOnTrim(state)) {
			variables.put("JURISDICTION", state);
		}
		variables.put("PRODUCT_CODE", productCode.getProviderValue());
		// The type is sent as its provider value under LOOKUP_TYPE.
		variables.put("LOOKUP_TYPE", questionSetType.getProviderValue());

		return invoke();

	}
};
