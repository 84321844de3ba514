/*
 * Holds String constants naming the variables used inside the service layer, and each field is
 * implicitly public, static and final. Request's constructor stores itself in the provider's
 * variables under REQUEST, and AttachmentVariableSubstitutor reads it back through the value
 * provider. Most constants have a value equal to their own field name. Four do not: USER_NAME,
 * SUBMISSION_NUMBERS, COVERAGE_TERM_PARAM and ADDITIONAL_PARAMS_AS_XML_DOC. Lookups must use the
 * constant rather than the field name as literal text.
 */
package com.quatator.service;

/**
 * The BuiltinVariableNames interface defines the well-known variable names that we use internally
 * 
 *
 */
public interface BuiltinVariableNames
{
    // authentication variables
    public static final String REQUEST = "REQUEST";
    public static final String USERID = "USERID";
    public static final String PASSWORD = "PASSWORD";
    public static final String IS_BATCH_USER = "IS_BATCH_USER";
    public static final String LOCALE = "LOCALE";
    
    public static final String TO = "TO";
    public static final String FROM = "FROM";
    public static final String ACTION = "ACTION";
    public static final String UUID = "UUID";
    public static final String JURISDICTION = "JURISDICTION";
    public static final String EFFECTIVE_DATE = "EFFECTIVE_DATE";

    public static final String STARTING_ROW_NUMBER = "STARTING_ROW_NUMBER";
    public static final String MAX_ROWS_TO_RETURN = "MAX_ROWS_TO_RETURN";
    public static final String SORT_FIELD = "SORT_FIELD";
    public static final String SORT_DIRECTION = "SORT_DIRECTION";
    public static final String QUERY_OPERATOR = "QUERY_OPERATOR";
    public static final String QUERY_VALUE = "QUERY_VALUE";

    public static final String SECURE = "SECURE";
    public static final String ACCOUNT_ID = "ACCOUNT_ID";
    public static final String FROM_ACCOUNT_ID = "FROM_ACCOUNT_ID";
    public static final String TO_ACCOUNT_ID = "TO_ACCOUNT_ID";
    /**
     * The value is "SUBMISSION#", which is a different key from SUBMISSION_NUMBER's
     * "SUBMISSION_NUMBER". The two name separate variables.
     */
    public static final String SUBMISSION_NUMBERS = "SUBMISSION#";
    public static final String ACCOUNT_DOCUMENT = "ACCOUNT_DOCUMENT";
    public static final String PRODUCT_CODE = "PRODUCT_CODE";
    // general lookup parameters
    public static final String LOOKUP_TYPE = "LOOKUP_TYPE";

    // Parameters used for any external service request
    public static final String USER_NAME = "USERNAME";
    public static final String ACORD = "ACORD";
    public static final String ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
    public static final String PRODUCER_CODE = "PRODUCER_CODE";
    public static final String POLICY_LINE = "POLICY_LINE";

    // Parameters used for NCCI requests
    public static final String CLASS_CODE_TYPE = "CLASS_CODE_TYPE";
    public static final String PROGRAM_TYPE = "PROGRAM_TYPE";
    public static final String CONSTRUCTION_TYPE = "CONSTRUCTION_TYPE";
    public static final String DISEASE_TYPE = "DISEASE_TYPE";
    public static final String DOMAIN ="DOMAIN";
    // Parameters used for Mod-calculations
    public static final String SUBMISSION_NUMBER = "SUBMISSION_NUMBER";

    // Parameters used for ETL lookups
    public static final String COVERAGE_CODE = "COVERAGE_CODE";
    /**
     * The field name and the value differ, so a lookup must use "COV_TERM", not
     * "COVERAGE_TERM_PARAM".
     */
    public static final String COVERAGE_TERM_PARAM = "COV_TERM";
    public static final String UWCOMPANY = "UWCOMPANY";
    
    // Parameters used for entity services
    public static final String EXCLUDE_RETIRED_FLAG = "EXCLUDE_RETIRED_FLAG";
    public static final String STATUS = "STATUS";
    public static final String ENTITY_ID = "ENTITY_ID";
    public static final String ENTITY_ID_TYPE = "ENTITY_ID_TYPE";
    public static final String OFFERING_CODE = "OFFERING_CODE";
    public static final String COVERAGE_PART = "COVERAGE_PART";

    // Parameters for managing HttpHeaders
    public final static String HTTP_HEADERS = "HTTP_HEADERS";
    
    
    // Integrated Authentication parameters.
    public static final String ENCRYPTED_PASSWORD = "ENCRYPTED_PASSWORD";
    /**
     * The value is the shortened "ADDL_PARAMS", not the field name.
     */
    public static final String ADDITIONAL_PARAMS_AS_XML_DOC = "ADDL_PARAMS";
    public static final String EXTERNAL_SYSTEM_SERVICE_USERID = "EXTERNAL_SYSTEM_SERVICE_USERID";
    public static final String EXTERNAL_SYSTEM_SERVICE_PASSWORD = "EXTERNAL_SYSTEM_SERVICE_PASSWORD";
    public static final String USER_GROUP_ID = "USER_GROUP_ID";
    public static final String SSO_IS_ACTIVE = "SSO_IS_ACTIVE";

}
