package com.quatator.service.v100.gl;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;
import com.quatator.service.text.StringUtilities;
import com.quatator.service.xml.DOMUtils;

import java.util.Calendar;

/**
 * Provides GL class code information.
 */
public class GLClassCodeProvider extends Provider {

   /**
    * Constructs an instance of this class.
    */
   public GLClassCodeProvider() {
      super();
   }

   /**
    * Constructs an instance of this class.
    * 
    * @param currentUser
    */
   public GLClassCodeProvider(User currentUser) {
      super(currentUser);
   }

   /**
    * Returns a dataCollection containing the available class codes.
    * 
    * @return Response object.
    * @throws ServiceException if there was an issue contacting the back end with the request
    */
   public Response getClassCodes() throws ServiceException {
      // Both filters are null, so neither the date nor the coverage part goes into the request.
      return getClassCodes(null, null);
   }

   /**
    * Returns a dataCollection containing the available class codes. Restricted codes will not appear if select date is before when the code
    * became unusable or before it became restricted. Retied codes will not show if they are after when they can no longer be used. This does not
    * take into consideration coverages. It is possible that only one or the other is available depending on the current contents of the GL form.
    * 
    * @param effectiveDate optional parameter
    * @return Response object.
    * @throws ServiceException if there was an issue contacting the back end with the request
    */
   public Response getClassCodes(Calendar effectiveDate) throws ServiceException {
      // Only the date filter is applied here; the coverage part stays unset.
      return getClassCodes(effectiveDate, null);
   }

   /**
    * Returns a dataCollection containing the available class codes. Use this call to see if coverage is still available for the given class code.
    * 
    * @param coveragePart is the coverage part that you want to look up the class codes against. this value must be one of the following: --S
    *        SING --PREM Premium --PO Products/Operations --LIQ Liquor Liability --ZIP Block Of Coverages --ZMIS Block Of Coverages for umbrella
    *        rating plans --X Block Of Coverages Used for umbrella rating plans --DSIR DSIR block of coverages for rating plans --ZAC AC Broad
    *        Form Block of Coverages for rating plans
    * 
    * @return Response object.
    * @throws ServiceException if there was an issue contacting the back end with the request
    */
   public Response getClassCodes(String coveragePart) throws ServiceException {
      // Only the coverage part filter is applied here; the date stays unset.
      return getClassCodes(null, coveragePart);
   }

   /**
    * Returns a dataCollection containing the available class codes. Restricted codes will not appear if select date is before when the code
    * became unusable or before it became restricted. Retied codes will not show if they are after when they can no longer be used. This does not
    * take into consideration coverages. It is possible that only one or the other is available depending on the current contents of the GL form.
    * Use this call to see if coverage is still available for the given class code.
    * 
    * @param effectiveDate optional parameter
    * @param coveragePart is the coverage part that you want to look up the class codes against. this value must be one of the following: --S SING
    *        --PREM Premium --PO Products/Operations --LIQ Liquor Liability --ZIP Block Of Coverages --ZMIS Block Of Coverages for umbrella rating
    *        plans --X Block Of Coverages Used for umbrella rating plans --DSIR DSIR block of coverages for rating plans --ZAC AC Broad Form Block
    *        of Coverages for rating plans
    * 
    * @return Response object.
    * @throws ServiceException if there was an issue contacting the back end with the request
    */
   public Response getClassCodes(Calendar effectiveDate, String coveragePart) throws ServiceException {

      //
      // Set eff date if passed in.
      //
      if (effectiveDate != null) {
         // The calendar is turned into an XML date string before the request is built.
         variables.put("EFFECTIVE_DATE", DOMUtils.createXMLDate(effectiveDate));
      }

      //
      // Set coverage part if passed in.
      //
      if (!StringUtilities.isEmpty(coveragePart)) {
         variables.put("COVERAGE_PART", coveragePart);
      }

      // No suffix is set here, so the request goes out under the provider's base id.
      return invoke();
   }
};
