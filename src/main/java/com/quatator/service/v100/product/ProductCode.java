package com.quatator.service.v100.product;

import com.quatator.enumeration.ExtensibleEnum;

/**
 * Defined product codes.
 * 
 */
public final class ProductCode extends ExtensibleEnum<ProductCode> {
   //
   // Worker's Compensation
   //
   public static final ProductCode WORK = new ProductCode("WORK");

   //
   // Businessowners
   //
   public static final ProductCode BOP = new ProductCode("BOP");

   //
   // Private Auto
   //
   public static final ProductCode AUTOB = new ProductCode("AUTOB");

   //
   // Commercial Package Policy
   //
   public static final ProductCode CPP = new ProductCode("CPP");

   //
   // Commercial Property
   //
   public static final ProductCode CPROP = new ProductCode("CPROP");

   //
   // Commercial General Liability
   //
   public static final ProductCode CGL = new ProductCode("CGL");

   //
   //Inland Marine
   //
   public static final ProductCode IM = new ProductCode("IM");

   //
   //Personal Auto
   //
   public static final ProductCode AUTOP = new ProductCode("AUTOP");

   //
   //Home
   //
   public static final ProductCode HOME = new ProductCode("HOME");

   /**
    * Each new instance registers under ProductCode, so codes can be added beyond these constants.
    */
   public ProductCode(String productCode) {
      super(productCode, ProductCode.class);
   }

   /**
    * Performs reverse lookup.
    * 
    * @param providerValue Provider value.
    * 
    * @return Product code for the given provider value.
    */
   public static ProductCode reverseLookup(String providerValue) {
      // Looks up by the value sent to the back end, which is what providers put in PRODUCT_CODE.
      return reverseLookup(ProductCode.class, providerValue);
   }

   /**
    * Returns the class object for the given name (shortCode).
    * 
    * @param name The short code used to retrieve the class object.
    * 
    * @return Product code for the given name.
    */
   public static ProductCode valueOf(String name) {
      // Looks up by constant name, unlike reverseLookup, which goes by the provider value.
      return valueOf(name, ProductCode.class);
   }

};
