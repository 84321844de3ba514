package com.quatator.service.search;

import java.util.HashMap;

/**
 * This special HashMap requires that the caller supply a prefix to all keys.
 */
public final class QueryItems extends HashMap<String,Object> {
    
    private static final long serialVersionUID = 1088845711958941364L;
   
    /**
     * Stores two entries per entity, "<entityName>:QUERY_OPERATOR" holding the operator's enum
     * name and "<entityName>:QUERY_VALUE" holding the value; adding the same entity again
     * overwrites both.
     */
    public void add( final String entityName, final QueryOperator queryOperator,
            final Object queryValue){
        put(entityName + ":" + "QUERY_OPERATOR",queryOperator.name());
        put(entityName + ":" + "QUERY_VALUE",queryValue);
    }

}
