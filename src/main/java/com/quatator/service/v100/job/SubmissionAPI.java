package com.quatator.service.v100.job;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.security.User;
import com.quatator.service.text.StringUtilities;
import com.quatator.service.v100.product.ProductCode;
import com.quatator.service.xslt.XSLTProcessor;

import org.w3c.dom.Document;

/**
 * Allows to submit documents for processing to an external system.
 */
public class SubmissionAPI extends Provider {

   /**
    * Submission type.
    */
   public enum Type {
      /**
       * Each constant name is used both as the provider id suffix and as part of the configuration
       * key for its action.
       */
      evaluate, rate, submit
   };

   /**
    * Constructs an instance of this class.
    * 
    */
   public SubmissionAPI() {
      super();
   }

   /**
    * Constructs an instance of this class.
    * 
    * @param currentUser
    */
   public SubmissionAPI(User currentUser) {
      super(currentUser);
   }

   /**
    * Post an XML document for processing to an external system.
    * 
    * @param submissionType Submission type, See {@link Type}.
    * @param acordDocument ACORD XML document.
    * @param accountNumber Account number (External System ID).
    * @param productCode Product code, see {@link ProductCode} for possible values.
    * @param producerCode Producer code.
    * 
    * @return Response object (policy info).
    * @throws ServiceException Exception.
    */
   public Response process(Type submissionType, Document acordDocument, String accountNumber, ProductCode productCode, String producerCode)
         throws ServiceException {
      modifySuffixOnProviderId(submissionType.name());

      // The key is the class name plus the type, so a subclass needs its own entries in
      // configuration.
      String actionKey = this.getClass().getName() + "." + submissionType.name();

      String action = ConfigurationManager.get().getStringProperty(actionKey, null);

      // The call fails before anything is sent when the action for this type has no configured
      // value.
      if (StringUtilities.isEmpty(action)) {
         throw new IllegalArgumentException("Missing entry in intkit.translations.properties for key: " + actionKey);
      }

      variables.put("ACTION", action);
      // The ACORD namespace is added to the document before it goes into the request.
      variables.put("ACORD", XSLTProcessor.addACORDNameSpace(acordDocument));
      variables.put("ACCOUNT_NUMBER", accountNumber);
      variables.put("PRODUCT_CODE", productCode.getProviderValue());
      variables.put("PRODUCER_CODE", producerCode);

      Response response = invoke();

      // The reply is returned with its namespaces removed.
      return new Response(XSLTProcessor.removeNameSpace((Document) response.getResponse()), response.getRequest());
   }
}
