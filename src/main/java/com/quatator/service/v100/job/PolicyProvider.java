package com.quatator.service.v100.job;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;
import com.quatator.service.v100.product.ProductCode;
import com.quatator.service.xml.DOMUtils;
import com.quatator.service.xslt.XSLTProcessor;

import java.util.Calendar;

import org.w3c.dom.Document;

/**
 * This class is for the remote web service calls for policy retrieval and status changes.
 */
public class PolicyProvider extends Provider {

   /**
    * Constructs an instance of this class.
    * 
    */
   public PolicyProvider() {
      super();
   }

   /**
    * Constructs an instance of this class.
    * 
    * @param currentUser
    */
   public PolicyProvider(User currentUser) {
      super(currentUser);
   }

   /**
    * Gets policy information for submission.
    * 
    * @param submissionNumber Submission number.
    * @param productCode Product code, see {@link ProductCode} for possible values.
    * @param effectiveDate Effective date.
    * 
    * @return Response object (policy info)
    * @throws ServiceException Exception.
    */
   public Response getPolicy(String submissionNumber, ProductCode productCode, Calendar effectiveDate) throws ServiceException {
      modifySuffixOnProviderId("getPolicy");

      variables.put("SUBMISSION_NUMBER", submissionNumber);
      // The effective date is required here; a null calendar is passed straight to createXMLDate.
      variables.put("EFFECTIVE_DATE", DOMUtils.createXMLDate(effectiveDate));
      // The product code is sent as its provider value, not as its name.
      variables.put("PRODUCT_CODE", productCode.getProviderValue());

      Response response = invoke();

      // Namespaces are removed from the reply so callers can read it by plain element names; the
      // original request is kept with it.
      return new Response(XSLTProcessor.removeNameSpace((Document) response.getResponse()), response.getRequest());
   }

   /**
    * Change (bind) policy status.
    * 
    * @param submissionNumber Submission number.
    * @param status Policy status, E - pending, B - bound, W - withdrawn.
    * @param effectiveDate Effective date.
    * 
    * @return Response object (policy info).
    * @throws ServiceException Exception.
    */
   public Response changeStatus(String submissionNumber, String status, Calendar effectiveDate) throws ServiceException {
      modifySuffixOnProviderId("changeStatus");

      variables.put("SUBMISSION_NUMBER", submissionNumber);
      variables.put("EFFECTIVE_DATE", DOMUtils.createXMLDate(effectiveDate));
      // The status is passed through without checks, so a value outside E, B and W reaches the
      // back end as given.
      variables.put("STATUS", status);

      Response response = invoke();

      // Like getPolicy, the reply is returned with its namespaces removed.
      return new Response(XSLTProcessor.removeNameSpace((Document) response.getResponse()), response.getRequest());
   }

};
