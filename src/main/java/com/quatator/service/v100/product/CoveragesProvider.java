package com.quatator.service.v100.product;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;
import com.quatator.service.text.StringUtilities;
import com.quatator.service.xml.DOMUtils;

import java.util.Calendar;

/**
 * Provides access to the available coverage list.
 */
public class CoveragesProvider extends Provider {

	/**
	 * Constructs an instance of this class.
	 */
	public CoveragesProvider() {
		super();
	}

	/**
	 * Constructs an instance of this class.
	 *
	 * @param currentUser
	 */
	public CoveragesProvider(User currentUser) {
		super(currentUser);
	}

	/**
	 * Returns a dataCollection containing the available coverages.
	 *
	 * @param productCode Product code, see {@link ProductCode} for possible values.
	 * @param policyLine Policy line, see {@link PolicyLine} for possible values.
	 * @param state Jurisdiction, can be null.
	 * @param effectiveDate effective date, defaults to now if null.
	 * @param coverageCode required, Coverage code for CGL/BOP it is 2 or 3 chars in length - example: "ADI" = Additional Insured "AI" = Additional Interest For PA it is LOB coverage values must be determined separately by country.
	 * @param uwCompany Underwriting company, can be null.
	 * @param covTerm coverage term, can be null.
	 * @return Response object.
	 * @throws ServiceException if there was an issue contacting the back end with the request
	 */
	public Response getCoverageList(ProductCode productCode, PolicyLine policyLine, String state, Calendar effectiveDate, String coverageCode, String uwCompany, String covTerm) throws ServiceException {

		// The effective date is always sent; when none is given the current time is used.
		if (effectiveDate != null) {
			variables.put("EFFECTIVE_DATE", DOMUtils.createXMLDate(effectiveDate));
		} else { // No effective date passed; it is a required param so set it to now
			variables.put("EFFECTIVE_DATE", DOMUtils.createXMLDate(Calendar.getInstance()));
		}

		// A blank jurisdiction is left out of the request.
		if (!StringUtilities.isEmptyOnTrim(state)) {
			variables.put("JURISDICTION", state);
		}
		variables.put("PRODUCT_CODE", productCode.getProviderValue());
		variables.put("POLICY_LINE", policyLine.getProviderValue());

		// The coverage code is always put in, even when it is null.
		variables.put("COVERAGE_CODE", coverageCode);

		// A blank company or coverage term is left out, in the same way as the jurisdiction.
		if (!StringUtilities.isEmptyOnTrim(uwCompany)) {
			variables.put("UWCOMPANY", uwCompany);
		}

		if (!StringUtilities.isEmptyOnTrim(covTerm)) {
			variables.put("COV_TERM", covTerm);
		}

		return invoke();
	}
};
