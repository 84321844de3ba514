package com.quatator.service.v100.product;

import com.quatator.enumeration.ExtensibleEnum;

/**
 * Product selection status values.
 */
public final class ProductSelectionStatus extends ExtensibleEnum<ProductSelectionStatus> {

   //
   // Product Selection Codes
   //

   /** unavailable */
   public static final ProductSelectionStatus UNAVAILABLE = new ProductSelectionStatus("Unavailable");

   /** risk reserved */
   public static final ProductSelectionStatus RISKRESERVED = new ProductSelectionStatus("RiskReserved");

   /** not applicable */
   public static final ProductSelectionStatus NOTAPPLICABLE = new ProductSelectionStatus("NotApplicable");

   /** available */
   public static final ProductSelectionStatus AVAILABLE = new ProductSelectionStatus("Available");
   
   /** autodeclined */
   public static final ProductSelectionStatus AUTODECLINED = new ProductSelectionStatus("AutoDeclined");

   /**
    * Constructs an instance of this class.
    * @param productSelectionStatus
    */
   public ProductSelectionStatus(String productSelectionStatus) {
      // The string given is the provider value and the instance registers under this class.
      super(productSelectionStatus, ProductSelectionStatus.class);
   }

   /**
    * Performs reverse lookup.
    * 
    * @param providerValue Provider value.
    * 
    * @return Product selection status for the given provider value.
    */
   public static ProductSelectionStatus reverseLookup(String providerValue) {
      // Maps a status string from the back end, such as "RiskReserved", to its constant.
      return reverseLookup(ProductSelectionStatus.class, providerValue);
   }

   /**
    * Returns the class object for the given name (shortCode).
    * 
    * @param name The short code used to retrieve the class object.
    * 
    * @return Product selection status for the given name.
    */
   public static ProductSelectionStatus valueOf(String name) {

      // Looks up by name rather than by the back end value.
      return valueOf(name, ProductSelectionStatus.class);
   }

};
