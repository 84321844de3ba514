package com.quatator.service.search;

/**
 * This enumeration represents the operators that can be applied to a query item.
 */
public enum QueryOperator {

    /**
     * Operators that can be applied to a query item; QueryItems stores them by name().
     */
    Equals,
  
    NotEquals,
   
    LessThan,
   
    LessThanOrEquals,
   
    GreaterThan,
   
    GreaterThanOrEquals,
   
    Contains,
   
    StartsWith

}
