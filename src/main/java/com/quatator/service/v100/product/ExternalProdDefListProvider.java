package com.quatator.service.v100.product;

import com.quatator.domXML.APDataCollection;
import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.security.User;
import com.quatator.service.xml.DOMUtils;
import com.quatator.service.xslt.XSLTProcessor;
import com.quatator.xml.XMLConverter;

import java.util.Calendar;

import org.w3c.dom.Document;

/**
 * Calls an external service for product definitions and returns the result as an APDataCollection
 * instead of a raw Response.
 */
public class ExternalProdDefListProvider extends Provider {

   /**
    * Default user group id used when no user group id is given.
    */
   private static String DEFAULT_USER_GROUP_ID = "1";

   /**
    * Constructs an instance of this class.
    * 
    */
   public ExternalProdDefListProvider() {
      super();
   }

   /**
    * Constructs an instance of this class.
    * 
    * @param currentUser
    */
   public ExternalProdDefListProvider(User currentUser) {
      super(currentUser);
   }

   /**
    * Gets the external product definition list.
    * 
    * @param productCode Product code. See {@link ProductCode} for possible values.
    * @param effectiveDate
    * 
    * @return APDataCollection object with product definition list.
    * @throws ServiceException
    */
   public APDataCollection getExternalProdDefList(ProductCode productCode, Calendar effectiveDate) throws ServiceException {
      return getExternalProdDefList(DEFAULT_USER_GROUP_ID, productCode, effectiveDate);
   }

   /**
    * Gets the external product definition list.
    * @param userGroupId User Group ID used to get list.
    * @param productCode Product code. See {@link ProductCode} for possible values.
    * @param effectiveDate
    *
    * @return APDataCollection object with product definition list.
    * @throws ServiceException
    */
   public APDataCollection getExternalProdDefList(String userGroupId, ProductCode productCode, Calendar effectiveDate) throws ServiceException {

      // The service credentials come from configuration and default to null.
      variables.put("EXTERNAL_SYSTEM_SERVICE_USERID",
            ConfigurationManager.get().getStringProperty("EXTERNAL_SYSTEM_SERVICE_USERID", null));
      variables.put("EXTERNAL_SYSTEM_SERVICE_PASSWORD",
            ConfigurationManager.get().getStringProperty("EXTERNAL_SYSTEM_SERVICE_PASSWORD", null));

      variables.put("USER_GROUP_ID", userGroupId);

      // The current time is used when no effective date is given.
      if (effectiveDate != null) {
         variables.put("EFFECTIVE_DATE", DOMUtils.createXMLDate(effectiveDate));
      } else {
         variables.put("EFFECTIVE_DATE", DOMUtils.createXMLDate(Calendar.getInstance()));
      }

      variables.put("PRODUCT_CODE", productCode.getProviderValue());

      Response response = this.invoke();
      // Namespaces are removed first, so the root local name and the copied tree both carry no
      // prefixes.
      Document prodDefListDoc = XSLTProcessor.removeNameSpace((Document) response.getResponse());

      // The DOM root is copied into a new document and converted to JDOM, which APDataCollection
      // takes.
      org.jdom2.Document dom = XMLConverter.asJDOMDocument(DOMUtils.createDocumentFrom(prodDefListDoc.getDocumentElement()));

      // The collection is named after the root element of the reply.
      return new APDataCollection(prodDefListDoc.getDocumentElement().getLocalName(), dom);

   }
};
