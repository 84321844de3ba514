package com.quatator.service.v100.wc.analytics;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;
import com.quatator.service.xslt.XSLTProcessor;

import org.w3c.dom.Document;

/**
 * This provider is used to invoke the WC analytics web service for an ACORD document.
 */
public class WCAnalyticsProvider extends Provider {
  /**
   * default public constructor
   */
  public WCAnalyticsProvider() {

  }

  /**
   * public constructor
   * 
   * @param currentUser
   *          a reference to the current user
   */
  public WCAnalyticsProvider(User currentUser) {
    super(currentUser);
  }

  /**
   * Sends the ACORD document with policy type and number; the response is returned without namespaces.
   */
  public Response doAnalytics(Document acordDocument, Document additionalParameter, String policyType, String policyNumber)
      throws ServiceException {
    // The ACORD namespace is added before sending, and the reply has namespaces removed after it.
    // The additionalParameter argument is not put into the variables.
    variables.put("ACORD", XSLTProcessor.addACORDNameSpace(acordDocument));
    variables.put("POLICYTYPE", policyType);
    variables.put("POLICYNUMBER", policyNumber);
    Response response = invoke();
    return new Response(XSLTProcessor.removeNameSpace((Document) response.getResponse()), response.getRequest());
  }

}
