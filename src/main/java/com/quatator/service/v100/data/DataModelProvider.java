package com.quatator.service.v100.data;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.security.User;
import com.quatator.service.text.StringUtilities;

/**
 * Provides dataCollection access to drop down values.
 */
public class DataModelProvider extends Provider {

   /**
    * Constructs an instance of this class.
    */
   public DataModelProvider() {
      super();
   }

   /**
    * Constructs an instance of this class.
    * 
    * @param currentUser
    */
   public DataModelProvider(User currentUser) {
      super(currentUser);
   }

   /**
    * Returns a dataCollection containing the available producer codes.
    *
    * @param excludeRetired if true, the dataCollection does not contain any retired codes.
    * @return Response object.
    * @throws ServiceException if there was an issue contacting the back end with the request
    */
   public Response getProducerCodes(boolean excludeRetired) throws ServiceException {
      // The suffix is set before any variable so the request is routed to the producer codes call
      // of this provider.
      modifySuffixOnProviderId("producerCodes");

      // The flag is always sent, true or false, so the call never relies on a default for it.
      variables.put("EXCLUDE_RETIRED_FLAG", excludeRetired);

      return invoke();
   }

   /**
    * Returns a dataCollection containing the available UWCompanies.
    *
    * @param excludeRetired if true, the dataCollection does not contain any retired companies.
    * @param jurisdiction Jurisdication to limit UW Companies by. Null/empty for no filter.
    * @return Response object.
    * @throws ServiceException if there was an issue contacting the back end with the request
    */
   public Response getUWCompanies(boolean excludeRetired, String jurisdiction) throws ServiceException {
      modifySuffixOnProviderId("uwcompanies");

      variables.put("EXCLUDE_RETIRED_FLAG", excludeRetired);

      // A null, empty or blank jurisdiction leaves the variable unset, which the call treats as no
      // filter.
      if ( !StringUtilities.isEmptyOnTrim(jurisdiction) ) {
         variables.put("JURISDICTION",  jurisdiction);
      }

      return invoke();
   }

   /**
    * Returns a dataCollection containing the available UWCompanies.
    *
    * @param excludeRetired if true, the dataCollection does not contain any retired companies.
    * @return Response object.
    * @throws ServiceException if there was an issue contacting the back end with the request
    */
   public Response getUWCompanies(boolean excludeRetired) throws ServiceException {
      // Passing null takes the no filter path of the two argument form.
      return getUWCompanies(excludeRetired, null);
   }

   /**
    * Returns a dataCollection containing the external option list values.
    * 
    * @param prodDefId Product definition name.
    * @param fieldId   Field id.
    * @return Response object.
    * @throws ServiceException if there was an issue contacting the back end with the request
    */
   public Response getExternalOptionList(String prodDefId, String fieldId) throws ServiceException {
      modifySuffixOnProviderId("externalOptionList");

      // Both service credentials are read from configuration on each call and default to null when
      // the property is absent.
      variables.put("EXTERNAL_SYSTEM_SERVICE_USERID",
            ConfigurationManager.get().getStringProperty("EXTERNAL_SYSTEM_SERVICE_USERID", null));
      variables.put("EXTERNAL_SYSTEM_SERVICE_PASSWORD",
            ConfigurationManager.get().getStringProperty("EXTERNAL_SYSTEM_SERVICE_PASSWORD", null));
      // The product definition id and field id are passed through without checks, so null values
      // go into the request as given.
      variables.put("OPTION_LIST_SOURCE", prodDefId);
      variables.put("OPTION_LIST_TARGET", fieldId);

      return this.invoke();
   }
};
