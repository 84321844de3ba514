package com.quatator.service.v100.wc;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;
import com.quatator.service.text.StringUtilities;
import com.quatator.service.xml.DOMUtils;

import java.util.Calendar;

/**
 * This provider is used to invoke the WC Rating web service to get ClassCodes for a specific state.
 */
public class WCClassCodeProvider extends Provider {

  /**
   * default public constructor
   */
  public WCClassCodeProvider() {

  }

  /**
   * public constructor
   * 
   * @param currentUser
   *          a reference to the current user
   */
  public WCClassCodeProvider(User currentUser) {
    super(currentUser);
  }

  /**
   * Requests the latest class codes for the specified state.
   * 
   * @param state
   *          The state.
   * @return The response from the service.
   * @throws ServiceException
   *           on error
   */
  public Response getClassCodes(String state) throws ServiceException {
    // Without a date, EFFECTIVE_DATE is not set, and the optional type filters are not sent
    // either.
    return getClassCodes(state, null);
  }

  /**
   * This method retrieves the ClassCodes.
   * 
   * @param state
   *          The state.
   * @param asOf
   *          The date.
   * @return The service response.
   * @throws ServiceException
   *           on error
   */
  public Response getClassCodes(String state, Calendar asOf) throws ServiceException {
    // Leaving the class code type and program type as null means they are not sent, and both flags
    // go out as false.
    return getClassCodes(state, asOf, null, null, false, false);
  }

  /**
   * Retrieves the ClassCodes; the date, class code type and program type are only sent when given.
   */
  public Response getClassCodes(final String state, final Calendar asOf, final String classCodeType, final String programType,
      final boolean constructionType, final boolean diseaseType) throws ServiceException {
    variables.put("JURISDICTION", state);
    if (asOf != null) {
      // The calendar is turned into an XML date string before it is put in the request.
      variables.put("EFFECTIVE_DATE", DOMUtils.createXMLDate(asOf));
    }
    // Both null and empty strings are skipped, so the template receives no value for that key.
    if (!StringUtilities.isEmpty(classCodeType)) {
      variables.put("CLASS_CODE_TYPE", classCodeType);
    }
    if (!StringUtilities.isEmpty(programType)) {
      variables.put("PROGRAM_TYPE", programType);
    }
    // The two flags are always sent, even when they are false, unlike the optional values above.
    variables.put("CONSTRUCTION_TYPE", constructionType);
    variables.put("DISEASE_TYPE", diseaseType);
    return invoke();
  }
}
