package com.quatator.service.v100.account;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.pagination.PaginationInfo;
import com.quatator.service.search.QueryItems;
import com.quatator.service.security.User;
import com.quatator.service.v100.product.ProductCode;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A concrete provider that supports maintaining accounts.
 * 
 * 
 */
public final class AccountProvider extends Provider {

	/**
	 * Default constructor.
	 */
	public AccountProvider() {
	}

	/**
	 * A constructor.
	 * 
	 * @param currentUser
	 *            the current user requesting the services provided by this
	 *            class.
	 */
	public AccountProvider(User currentUser) {
		super(currentUser);
	}

	/**
	 * Retrieves a list of accounts that match the passed in criteria.
	 * 
	 * @param accountSearchCriteria
	 *            the search criteria use to find accounts.
	 * @param sortInfo
	 *            the account sort data to use when returning the query results.
	 * @param paginationInfo
	 *            the pagination data to use when returning the results of the
	 *            search operation.
	 * @param secure
	 *            whether or not to include secure accounts.
	 * @return a response that contains the account search results document.
	 * @throws ServiceException
	 *             if a problem was encountered performing the account
	 *             retrieval.
	 */
	public Response findAccounts(QueryItems accountSearchCriteria,
			AccountSortInfo sortInfo, PaginationInfo paginationInfo, boolean secure)
			throws ServiceException {
		// Every operation sets its suffix before filling variables and calling invoke(). The
		// suffix string, not the Java method name, is what differs per operation.
		modifySuffixOnProviderId("findAccounts");
		// Criteria, sort and pagination entries all land in one map. A key present in more than
		// one of them keeps the value from the map added last.
		variables.putAll(accountSearchCriteria);
		variables.putAll(sortInfo);
		variables.putAll(paginationInfo);
		// This is put after the three putAll calls, so it replaces any SECURE entry carried in the
		// criteria, sort or pagination maps. The primitive is boxed to Boolean.
		variables.put("SECURE", secure);
		return invoke();
	}

	/**
	 * Retrieves an account with a document that looks like the example below.
	 * 
	 * <pre>
	 *         <xs:element name="account">
	 *         	<xs:complexType>
	 *         		<xs:sequence>
	 *         				<xs:element name="accountId" type="xs:long" minOccurs="0" maxOccurs="1"/>
	 *         				<xs:element name="addressbook" type="xs:addressbook" minOccurs="1" maxOccurs="1"/>
	 *         		</xs:sequence>
	 *         	</xs:complexType>
	 *         </xs:element>
	 * </pre>
	 * 
	 * @param accountId
	 *            the id of the account.
	 * @return a response that contains the account document.
	 * @throws ServiceException
	 *             if a problem was encountered performing the account
	 *             retrieval.
	 */
	public Response getAccount(String accountId) throws ServiceException {
		modifySuffixOnProviderId("getAccount");
		
		// The id is passed through as a String, with no parsing or validation here.
		variables.put("ACCOUNT_ID", accountId);

		return invoke();
	}

	/**
	 * Removes an existing account.
	 * 
	 * @param accountId
	 *            the account id.
	 * @return a response that contains no response (null).
	 * @throws ServiceException
	 *             if a problem was encountered performing the account removal
	 *             .
	 */
	public Response removeAccount(String accountId) throws ServiceException {
		modifySuffixOnProviderId("removeAccount");
		variables.put("ACCOUNT_ID", accountId);

		return invoke();
	}

	/**
	 * Merge two accounts together;
	 * 
	 * <pre>
	 * &lt;xs:element name=&quot;mergeAccounts&quot;&gt;
	 * 	&lt;xs:complexType&gt;
	 * 		&lt;xs:sequence&gt;
	 * 				&lt;xs:element name=&quot;with&quot; type=&quot;xs:account&quot; minOccurs=&quot;1&quot; maxOccurs=&quot;1&quot;/&gt;
	 * 				&lt;xs:element name=&quot;to&quot; type=&quot;xs:account&quot; minOccurs=&quot;1&quot; maxOccurs=&quot;1&quot;/&gt;
	 * 		&lt;/xs:sequence&gt;
	 * 	&lt;/xs:complexType&gt;
	 * &lt;/xs:element&gt;
	 * </pre>
	 * 
	 * @param fromAccountId
	 *            the id of the account to copy the data from.
	 * @param toAccountId
	 *            the id of the account to copy the data to.
	 * @return a response that contains no response (null).
	 * @throws ServiceException
	 *             if a problem was encountered performing the account merge.
	 */
	public Response mergeAccounts(String fromAccountId, String toAccountId)
			throws ServiceException {
		modifySuffixOnProviderId("mergeAccounts");
		// These are the same keys transferPolicies uses. Swapping the two arguments reverses which
		// account the data moves from.
		variables.put("FROM_ACCOUNT_ID", fromAccountId);
		variables.put("TO_ACCOUNT_ID", toAccountId);
		return invoke();
	}

	/**
	 * Adds an account to the default user group to which the current user
	 * belongs.
	 * 
	 * @param externalAccount
	 *            the external account definition.
	 * 
	 * <pre>
	 *         <xs:element name="account">
	 *         	<xs:complexType>
	 *         		<xs:sequence>
	 *         				<xs:element name="parentId" type="xs:long" minOccurs="0" maxOccurs="1"/>
	 *         				<xs:element name="addressbook" type="xs:addressbook" minOccurs="1" maxOccurs="1"/>
	 *         		</xs:sequence>
	 *         	</xs:complexType>
	 *         </xs:element>
	 * 
	 *         <xs:complexType name="addressee">
	 * 		    <xs:sequence>
	 * 		      <xs:element name=""principalName" type="xs:string" minOccurs="1" maxOccurs="1"/>
	 * 		      <xs:element name="principalType" type="ap:principalType" minOccurs="1" maxOccurs="1"/>
	 *             <xs:element name="tradeName" type="xs:string" minOccurs="1" maxOccurs="1"/>
	 * 		      <xs:element name="streetAddress1" type="xs:string" minOccurs="1" maxOccurs="1"/>
	 * 		      <xs:element name="streetAddress2" type="xs:string" minOccurs="1" maxOccurs="1"/>
	 * 		      <xs:element name="city" type="xs:string" minOccurs="1" maxOccurs="1"/>
	 * 		      <xs:element name="county" type="xs:string" minOccurs="1" maxOccurs="1"/>
	 * 		      <xs:element name="state" type="xs:string" minOccurs="1" maxOccurs="1"/>
	 * 		      <xs:element name="postalCode" type="xs:string" minOccurs="1" maxOccurs="1"/>
	 * 		      <xs:element name="accountNumber" type="xs:string" minOccurs="0" maxOccurs="1"/>
	 * 		      <xs:element name="phoneNumber" type="xs:string" minOccurs="1" maxOccurs="1"/>
	 * 		      <xs:element name="secondaryName" type="xs:string" minOccurs="0" maxOccurs="1"/>
	 * 		      <xs:element name="secondaryTaxId" type="xs:string" minOccurs="0" maxOccurs="1"/>
	 * 		      <xs:element name="taxId" type="xs:string" minOccurs="1" maxOccurs="1"/>
	 * 		      <xs:element name="economicIndex" type="xs:string" minOccurs="0" maxOccurs="1"/>
	 * 		      <xs:element name="annualRevenue" type="xs:double" minOccurs="0" maxOccurs="1"/>
	 * 		      <xs:element name="annualPayroll" type="xs:double" minOccurs="0" maxOccurs="1"/>
	 * 		    </xs:sequence>
	 * 		  </xs:complexType>
	 * </pre>
	 * 
	 * @return a response that contains no response (null).
	 * @throws ServiceException
	 *             if a problem occurs adding the account.
	 */
	public Response addAccount(Document externalAccount)
			throws ServiceException {
		modifySuffixOnProviderId("addAccount");
		variables.put("ACCOUNT_DOCUMENT", externalAccount);
		return invoke();
	}

	/**
	 * Adds an account using the document/literal format to the
	 * specified user group.
	 * @param externalAccount the external account.
	 * @param userGroupId the id of the existing user group.
	 * @return a response that contains no response value.
	 * <pre>
	 * &lt;xs:element name=&quot;account&quot;&gt;
	 * 	&lt;xs:complexType&gt;
	 * 		&lt;xs:sequence&gt;
	 * 				&lt;xs:element name=&quot;userGroupId&quot; type=&quot;xs:string&quot; minOccurs=&quot;1&quot; maxOccurs=&quot;1&quot;/&gt;
	 * 				&lt;xs:element name=&quot;addressbook&quot; type=&quot;xs:addressbook&quot; minOccurs=&quot;1&quot; maxOccurs=&quot;1&quot;/&gt;
	 * 		&lt;/xs:sequence&gt;
	 * 	&lt;/xs:complexType&gt;
	 * &lt;/xs:element&gt;
	 * </pre>
	 */
	public Response addAccount(Document externalAccount, String userGroupId)
			throws ServiceException {
		modifySuffixOnProviderId("addAccount");
		// This shares the "addAccount" suffix with the one-argument overload. USER_GROUP_ID is the
		// only extra entry sent.
		variables.put("USER_GROUP_ID", userGroupId);
		variables.put("ACCOUNT_DOCUMENT", externalAccount);
		return invoke();

	}

	/**
	 * Updates an existing account using the document/literal format.
	 *
	 * @param existingAccount the account's new details.
	 *
	 * <pre>
	 * &lt;xs:element name=&quot;updateAccount&quot;&gt;
	 * 	&lt;xs:complexType&gt;
	 * 		&lt;xs:sequence&gt;
	 * 				&lt;xs:element name=&quot;userGroupId&quot; type=&quot;xs:string&quot; minOccurs=&quot;1&quot; maxOccurs=&quot;1&quot;/&gt;
	 * 				&lt;xs:element name=&quot;addressbook&quot; type=&quot;xs:addressbook&quot; minOccurs=&quot;1&quot; maxOccurs=&quot;1&quot;/&gt;
	 * 		&lt;/xs:sequence&gt;
	 * 	&lt;/xs:complexType&gt;
	 * &lt;/xs:element&gt;
	 * </pre>
	 */
	public Response updateAccount(Document existingAccount)
			throws ServiceException {
		modifySuffixOnProviderId("updateAccount");
		variables.put("ACCOUNT_DOCUMENT", existingAccount);
		return invoke();
	}

	/**
     * Transfers existing policies to another account.
     * 
     * <pre>
     *         <xs:element name="transferPolicies">
     *         	<xs:complexType>
     *         		<xs:sequence>
     *         				<xs:element name="SUBMISSION#" type="xs:long" minOccurs="1" maxOccurs="unbounded"/>
     *         				<xs:element name="fromAccount" type="xs:string" minOccurs="1" maxOccurs="1"/>
     *         				<xs:element name="toAccount" type="xs:string" minOccurs="1" maxOccurs="1"/>
     *         		</xs:sequence>
     *         	</xs:complexType>
     *         </xs:element>
     * </pre>
     * 
	 * @param submissionNumbers the submissions to transfer.
	 * @param fromAccountId the id of the account to transfer the submissions from.
	 * @param toAccountId the id of the account to transfer the submissions to.
     * @return a response that contains no response (null).
     * @throws ServiceException if an error occurs during the transfer of the policies.
     */
    public Response transferPolicies(List<String> submissionNumbers, String fromAccountId, String toAccountId) throws ServiceException {
        modifySuffixOnProviderId("transferPolicies");
		// The key matches the SUBMISSION# element name in the schema above. The whole list goes in
		// as one value.
		variables.put("SUBMISSION#", submissionNumbers);
		variables.put("FROM_ACCOUNT_ID", fromAccountId);
		variables.put("TO_ACCOUNT_ID", toAccountId);
        return invoke();
    }

    /**
     * Performs name clearance on the specified account for the configured producer code.
     * 
     *  <pre>
     *         <xs:element name="nameClearance">
     *         	<xs:complexType>
     *         		<xs:sequence>
     *         				<xs:element name="id" type="xs:long" minOccurs="1" maxOccurs="1"/>
     *         				<xs:element name="producerCode" type="xs:string" minOccurs="1" maxOccurs="1"/>
     *                      <xs:element name="productCode" type="pr:ProductCode" minOccurs="1" maxOccurs="unbounded"/>
     *         		</xs:sequence>
     *         	</xs:complexType>
     *         </xs:element>
     * </pre>
     * 
     * @param accountId the account id.
     * @param producerCode the producer for which to perform the name clearance.
     * @return the name clearance result.
     * @throws ServiceException if an error occurs performing the name clearance.
     */
    public NameClearanceResult performNameClearance(String accountId, String producerCode) throws ServiceException {
        // The suffix here is "nameClearance", not the method name.
        modifySuffixOnProviderId("nameClearance");
		variables.put("ACCOUNT_ID", accountId);
		variables.put("PRODUCER_CODE", producerCode);
        Response response = invoke();
        // The payload must be a Document, or the cast fails. A null payload makes the
        // NameClearanceResult constructor throw NullPointerException.
        return new NameClearanceResult((Document)response.getResponse());
    }

    /**
     * Checks the risk reservation status of a specified account for a specified product.
     * 
     * <pre>
      <xs:element name="isRiskReserved">
        <xs:complexType>
            <xs:sequence>
                <xs:element name="id" type="xs:long" minOccurs="1" maxOccurs="1"/>
                <xs:element name="producerCode" type="xs:string" minOccurs="1" maxOccurs="1"/>
                <xs:element name="productCode" type="pr:ProductCode" minOccurs="1" maxOccurs="1"/>
                </xs:sequence>
            </xs:complexType>        
        </xs:element>     
     * </pre>
     * 
     * @param accountId the account id.
     * @param producerCode an optional producer code.
     * @param productCode the product code. 
     * @return a risk reservation status.
     * @throws ServiceException if an error occurs checking the risk reservation status.
     */
    public boolean isRiskReserved(String accountId, String producerCode, ProductCode productCode) throws ServiceException {
		modifySuffixOnProviderId("isRiskReserved");
		variables.put("ACCOUNT_ID", accountId);
		// The parameter doc calls the producer code optional, so a null value may be stored here.
		variables.put("PRODUCER_CODE", producerCode);
		// The product's provider value is sent, not the enum itself. A null productCode throws
		// NullPointerException before anything is invoked.
		variables.put("PRODUCT_CODE", productCode.getProviderValue());
    	final Response response = invoke();
    	final Document riskReserved = (Document) response.getResponse();
    	final Element rootElement = riskReserved.getDocumentElement();
    	// Boolean.parseBoolean gives true only for the text "true", ignoring case. Empty text,
    	// "false", or "true" padded with whitespace all give false. A document with no root
    	// element throws NullPointerException here.
    	return Boolean.parseBoolean(rootElement.getTextContent());
    }
    
}
