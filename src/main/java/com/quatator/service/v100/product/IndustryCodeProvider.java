package com.quatator.service.v100.product;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;

/**
 * This class is for the remote web service call for getting an industry code.
 */
public class IndustryCodeProvider extends Provider {

	/**
	 * Constructs an instance of this class.
	 *
	 */
	public IndustryCodeProvider() {
		super();
	}

	/**
	 * Constructs an instance of this class.
	 *
	 * @param currentUser
	 */
	public IndustryCodeProvider(User currentUser) {
		super(currentUser);
	}

	/**
	 * Sets the domain variable and invokes the request.
	 *
	 * @param industryCodeType Industry code type, see {@link IndustryCodeType} for possible values.
	 * @return Response object.
	 * @throws ServiceException if there was an issue generating the response to
	 * the request.
	 */
	public Response getIndustyCode(IndustryCodeType industryCodeType) throws ServiceException {

		// The domain is sent as the type's name; no suffix is set, so the base provider id is
		// used.
		variables.put("DOMAIN", industryCodeType.name());

		return invoke();
	}
};
