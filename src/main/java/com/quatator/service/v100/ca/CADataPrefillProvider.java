package com.quatator.service.v100.ca;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;
import com.quatator.service.xslt.XSLTProcessor;

import org.w3c.dom.Document;

/**
 * Provider for calling CA Data Prefill.
 * 
 */
public class CADataPrefillProvider extends Provider {

    /**
     * Constructor.
     */
    public CADataPrefillProvider() {
    }

    /**
     * Constructor.
     * 
     * @param currentUser the current user requesting the services provided by this class.
     */
    public CADataPrefillProvider(User currentUser) {
        super(currentUser);
    }

    /**
     * Performs CA Data Prefill.
     * 
     * <pre>
     *  &lt;xs:element name=&quot;dataPrefill&quot;&gt;
     * 		&lt;xs:complexType&gt;
     * 			&lt;xs:sequence&gt;
     * 					&lt;xs:element name=&quot;iso_acord&quot; type=&quot;xs:anyType&quot; minOccurs=&quot;1&quot; maxOccurs=&quot;1&quot;/&gt;
     *  &lt;xs:element name=&quot;merge&quot; type=&quot;xs:boolean&quot; minOccurs=&quot;1&quot; maxOccurs=&quot;1&quot;/&gt;
     * 			    &lt;xs:element ref=&quot;ac:additionalParams&quot; minOccurs=&quot;0&quot; maxOccurs=&quot;1&quot;/&gt;
     * 			&lt;/xs:sequence&gt;
     * 		&lt;/xs:complexType&gt;
     * &lt;/xs:element&gt;
     * </pre>
     * 
     * @param acordDocument The acord document that needs to be prefilled with the CA data. The ACORD namespace is added to it
     *            before the call.
     * @param merge Specifies if the prefill data is to be merged with the document or is to replace
     *            whatever is current in the document.
     * @param additionalParams additionalParams is a freeform report that can be used to specify which section of the document is
     *            to be prefilled.
     * @return the acord document that has been prefilled with CA data, with its namespace removed.
     * @throws ServiceException if there is a problem when performing CA prefill
     */
    public Response doDataPrefill(Document acordDocument, Boolean merge, Document additionalParams) throws ServiceException {
        // The ACORD namespace is added before the document is sent and stripped from the reply
        // below, so callers work with an un-namespaced document both ways. No provider id suffix
        // is set here.
        variables.put("ACORD", XSLTProcessor.addACORDNameSpace(acordDocument));
        // The literal "MERGE" equals ICommlLinesVariableNames.MERGE_DOCUMENTS_IN_C5, but changing
        // that constant leaves this key unchanged.
        variables.put("MERGE", merge);
        // A null additionalParams is stored as a null value, as the shorter overloads pass. This
        // key differs from the ADDL_PARAMS key the loss history prefill uses.
        variables.put("ADDITIONALPARAMETER", additionalParams);
        Response response = invoke();
        // The reply payload must be a Document. The new Response keeps the original request but
        // carries the namespace-free document.
        return new Response(XSLTProcessor.removeNameSpace((Document)response.getResponse()), response.getRequest());
    }

    /**
     * Performs CA Data Prefill. This calls {@link #doDataPrefill(Document, Boolean, Document)} with additionalParams as null document.
     * 
     * @param acordDocument The acord document that needs to be prefilled with the CA data.
     * @param merge Specifies if the prefill data is to be merged with the document or is to replace
     *            whatever is current in the document.
     * @return the acord document that has been prefilled with CA data, with its namespace removed.
     * @throws ServiceException if there is a problem when performing CA prefill
     */
    public Response doDataPrefill(Document acordDocument, Boolean merge) throws ServiceException {
        return doDataPrefill(acordDocument, merge, null);
    }

    /**
     * Performs CA Data Prefill. This calls {@link #doDataPrefill(Document, Boolean, Document)} with additionalParams as null document and
     * merge as true
     * 
     * @param acordDocument The acord document that needs to be prefilled with the CA data.
     * @return the acord document that has been prefilled with CA data, with its namespace removed.
     * @throws ServiceException if there is a problem when performing CA prefill
     */

    public Response doDataPrefill(Document acordDocument) throws ServiceException {
        // Merge defaults to true here, the opposite of the one-argument overload in
        // LossHistoryDataPrefillProvider.
        return doDataPrefill(acordDocument, true, null);
    }
}
